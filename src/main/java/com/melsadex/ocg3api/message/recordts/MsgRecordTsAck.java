package com.melsadex.ocg3api.message.recordts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reply to message ID 133, which is 0x0085 as sent by MsgRecordTsReq.
 */
public class MsgRecordTsAck extends AbstractMsg {
	private int result;

	/**
	 * Constructor of MsgRecordTsAck
	 * @param msgID
	 * @param msgIDX
	 */
	public MsgRecordTsAck(int msgID, long msgIDX) {
		super();
		header.msgID = msgID;
		header.msgIDX = msgIDX;
	}

	/**
	 * null
	 */
	@Override
	public byte[] getBytes() {
		return null;
	}

	
	/**
	 *  message decode
	 */
	@Override
	public void decode(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(input);
		// The 4-byte big-endian result is read only when the header ID is 133. Otherwise result
		// keeps its earlier value.
		if (check()) {
			result = in.readInt();
			logger.info("result: " + result);
		}
		in.close();
		input.close();
	}
	

	/**
	 * message type check
	 */
	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_START_RECORD_TS) {
			return true;
		}
		return false;
	}

	/**
	 * get the result of message 
	 * @return
	 */
	@Override
	public int getResult() {
		return result;
	}

	/**
	 * set the result of message
	 * @param result
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * finish flag
	 */
	@Override
	public boolean isFinish() {

		return true;
	}
}
