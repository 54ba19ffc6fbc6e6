/*
 * Turns the reply to the authentication-data request into a string. decode acts only when the
 * header id is 1281, the id MsgGetAuthorReq sends. It reads a 4-byte error code; if bytes follow,
 * they become the text that getObject returns, otherwise the code itself is kept as a decimal
 * string.
 */
package com.melsadex.ocg3api.message.author;

import com.melsadex.ocg3api.message.AbstractMsg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 取认证数据ack消息类
 * */
public class MsgGetAuthorAck extends AbstractMsg {

	private String result;

	public MsgGetAuthorAck(int msgID, long msgIDX, int msgLength) {
		header.msgID = msgID;
		header.msgIDX = msgIDX;
		header.msgLength = msgLength;
	}

	@Override
	public byte[] getBytes() throws IOException {
		return null;
	}

	@Override
	public void decode(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(input);
		if (check()) {
			// The body is msgLength minus 8: the 4-byte code, then the text, then one trailing
			// byte. For example, msgLength 30 gives bodyLen 22 and text size 22-1-4 = 17.
			int bodyLen = header.getMsgLength() - 8;
			int errorcode = in.readInt();
			if (in.available() > 0) {
				int size = bodyLen - 1 - 4;
				if (size < 0 || size > in.available()) {
					throw new IOException("invalid message length: " + header.getMsgLength());
				}
				byte[] body = new byte[size];
				in.read(body);
				// Uses the platform default charset.
				String xml = new String(body);
				// Consumes the trailing byte counted by the minus 1 above and discards it.
				in.read();
				result = xml;
			} else {
				result = (errorcode + "");
			}
		}
		logger.debug("result = " + result);

		in.close();
		input.close();
	}

	@Override
	public boolean check() {
		if (header.msgID == 1281)
			return true;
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
