/*
 * Decodes the reply to MSG_GET_INPUT into a string. The constructor must receive the full message
 * length, because decode derives the body size from header.msgLength minus MSG_HEAD_LENGTH. The
 * body starts with a 4-byte int. If bytes follow it, they are GBK XML ending in one 0x00 and
 * become the result; otherwise the int itself, as decimal text, becomes the result.
 */
package com.melsadex.ocg3api.message.input;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;
import com.melsadex.ocg3api.msg.util.MsgConstant;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 获取一路输入信息应答
 */
public class MsgGetInputAck extends AbstractMsg {

	private String result;

	public MsgGetInputAck(int msgID, long msgIDX, int msgLength) {
		header.msgID = msgID;
		header.msgIDX = msgIDX;
		header.msgLength = msgLength;
	}

	@Override
	public byte[] getBytes() {
		// 接收ACK，不需要实现此方法
		return null;
	}

	@Override
	public void decode(byte[] buf) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		DataInputStream dis = new DataInputStream(bais);
		if (this.check()) {
			int bodyLen = header.getMsgLength() - MsgConstant.MSG_HEAD_LENGTH;
			int errorcode = dis.readInt();
			if (dis.available() > 0) {
				// This subtracts the 4-byte code and the trailing 0x00, so a 105-byte body gives
				// 100 XML bytes.
				int xmlLen = bodyLen - 1 - 4;
				// A header length too small to cover the code, or one claiming more bytes than are
				// left, is rejected before the array is allocated.
				if (xmlLen < 0 || xmlLen > dis.available()) {
					dis.close();
					bais.close();
					throw new IOException("invalid message length: " + header.getMsgLength());
				}
				byte[] xmlBytes = new byte[xmlLen];
				dis.read(xmlBytes);
				// The bytes are GBK, as the server sends them.
				String xml = new String(xmlBytes, "GBK");
				dis.read();// 0x00
				result = xml;
			} else { // 有可能返回错误码
				// For example, code 7 with nothing after it gives "7".
				result = errorcode + "";
			}
		}
		// If check() failed, result is still null here and is logged as null.
		logger.info("result = " + result);
		dis.close();
		bais.close();

	}

	@Override
	public boolean check() {
		if (this.header.msgID == MsgID.MSG_GET_INPUT) {
			return true;
		}
		return false;
	}

	@Override
	public Object getObject() {
		return result;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

}
