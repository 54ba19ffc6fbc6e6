/*
 * Decodes the reply whose header carries MSG_SEND_AOC_XML, the ID that MsgSendAocXmlReq sends. The
 * constructor copies the received ID and index into the header. decode reads a 4-byte big-endian
 * int result only when check() matches that ID, so a mismatched reply keeps result at 0.
 */
package com.melsadex.ocg3api.message.configbak;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgSendAocXmlAck extends AbstractMsg {

	private int result;

	public MsgSendAocXmlAck(int msgID, long msgIDX) {
		header.msgID = msgID;
		header.msgIDX = msgIDX;
	}

	@Override
	public byte[] getBytes() {
		// 接收ACK，不需要实现此方法
		return null;
	}

	@Override
	public void decode(byte[] buf) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		DataInputStream dis = new DataInputStream(bis);
		// 检查是否是对应的ACK
		if (this.check()) {
			result = dis.readInt();
			logger.info("result: " + result);
		}
		dis.close();
		bis.close();
	}
	
	@Override
	public void decodebody(byte[] buf) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		DataInputStream dis = new DataInputStream(bis);
		// This path skips check() and always reads the first 4 bytes; fewer than 4 bytes make
		// readInt throw EOFException.
		result = dis.readInt();
		logger.info("result: " + result);
		dis.close();
		bis.close();
	}

	@Override
	public boolean check() {
		if (this.header.msgID == MsgID.MSG_SEND_AOC_XML) {
			return true;
		}
		return false;
	}

	@Override
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public boolean isFinish() {
		return true;
	}
}
