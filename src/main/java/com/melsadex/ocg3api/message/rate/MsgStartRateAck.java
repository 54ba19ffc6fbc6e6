/*
 * Holds the 4-byte result code of a start-rate reply. decode reads it only when the header ID is
 * MSG_START_RATE, decodebody reads it without that check, and getResult returns it.
 */
package com.melsadex.ocg3api.message.rate;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgStartRateAck extends AbstractMsg {
	private int result;

	public MsgStartRateAck(int msgID, long msgIDX) {
		super();
		header.msgID = msgID;
		header.msgIDX = msgIDX;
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
			// DataInputStream reads the int big-endian, so bytes 00 00 00 01 give 1; fewer than 4
			// bytes throws EOFException.
			result = in.readInt();
			logger.info("result: " + result);
		}
		in.close();
		input.close();
	}
	
	@Override
	public void decodebody(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(input);
		// No header ID check is made here, so any body's first int becomes the result.
		result = in.readInt();
		logger.info("result: " + result);
		in.close();
		input.close();
	}
	
	
	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_START_RATE) {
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
