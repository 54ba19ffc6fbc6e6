/*
 * Decodes the reply to an NVOD TS info request into a string that getObject returns. The string is
 * the text payload when one follows the leading error code; otherwise it is the error code as
 * decimal text.
 */
package com.melsadex.ocg3api.message.ts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;
import com.melsadex.ocg3api.msg.util.MsgConstant;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgGetNvodTsAck extends AbstractMsg {
	private String result;

	public MsgGetNvodTsAck(int msgID, long msgIDX, int msgLength) {
		super();
		header.msgID = msgID;
		header.msgIDX = msgIDX;
		header.msgLength = msgLength;
	}

	@Override
	public byte[] getBytes() {
		return null;
	}

	@Override
	public void decode(byte[] bytes) throws IOException {

		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(input);
		if (check()) {
			// The body length declared by the header, minus the fixed header size.
			int bodyLen = header.getMsgLength() - MsgConstant.MSG_HEAD_LENGTH;
			int errorcode = in.readInt();
			if (in.available() > 0) {
				// Leaves out the 4-byte code and one trailing byte, capped by what the array still
				// holds. A 25-byte body with 21 bytes left gives min(20, 21) = 20.
				int size = Math.min(bodyLen - 1 - 4, in.available());
				byte[] buf = new byte[Math.max(size, 0)];
				in.read(buf);
				// Decodes with the platform default charset, not GBK.
				String xml = new String(buf);
				in.read();
				result = xml;
			} else {
				// A code of -1 with no payload yields "-1".
				result = errorcode + "";
			}
		}
		logger.info("result = " + result);
		in.close();
		input.close();
	}

	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_GET_OCG_NVOD_TS_INFO) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isFinish() {

		return true;
	}

	@Override
	public Object getObject() {
		return result;
	}
}
