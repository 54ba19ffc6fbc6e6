/*
 * Both sends and reads the record-info acknowledgement. getBytes writes only a header with ID
 * MSG_SEND_RECORD_INFO and index 0. decode reads a 4-byte result, but only when the header ID
 * matches that same ID, and getResult returns it.
 */
package com.melsadex.ocg3api.message.recordts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgRecordTsSuccessAck extends AbstractMsg {
	private int result;

	/**
	 * Constructor of MsgRecordTsSuccessAck
	 */
	public MsgRecordTsSuccessAck() {
		super();
		header.msgID = MsgID.MSG_SEND_RECORD_INFO;
		// The index is fixed at 0 rather than taken from MsgID.MSG_IDX.
		header.msgIDX = 0x00000000;
	}

	/**
	 * message encode
	 */
	@Override	
	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		// Writes only the header, with msgLength left as the header already holds it.
		header.getBytes(out);
		return byteOut.toByteArray();
	}

	/**
	 * message decode
	 */
	@Override
	public void decode(byte[] bytes) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(bis);
		// With any other header ID nothing is read, and result keeps its earlier value, 0 on a new
		// object.
		if (check()) {
			result = in.readInt();
			logger.info("result: " + result);
		}
		in.close();
		bis.close();
	}

	/**
	 * message type check
	 */
	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_SEND_RECORD_INFO) {
			return true;
		}
		return false;
	}

	/**
	 * get message result
	 */
	@Override
	public int getResult() {
		return this.result;
	}

	/**
	 * finish flag
	 */
	@Override
	public boolean isFinish() {
		return true;
	}

}
