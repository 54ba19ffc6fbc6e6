/*
 * Builds a start-rate request that encodes to the header alone, with its index drawn from the
 * shared MsgID.MSG_IDX counter. The name setters only keep a name and its length.
 */
package com.melsadex.ocg3api.message.rate;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgStartRateReq extends AbstractMsg {
	private String name;
	private int nameLength;
	

	public MsgStartRateReq() {
		super();
		header.msgID = MsgID.MSG_START_RATE;
		// Takes the counter's current value and advances it, so the next request gets the
		// following index.
		header.msgIDX = MsgID.MSG_IDX++;
		
	}

	@Override
	public byte[] getBytes() throws IOException {
		// Adds nothing to the length, as no body follows the header.
		header.msgLength +=0;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
		return byteOut.toByteArray();
	}

	@Override
	public void decode(byte[] bytes) {
		
	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// The character count plus one, so "abc" gives 4; a null name throws NullPointerException.
		setNameLength(name.length() + 1);
	}

	public int getNameLength() {
		return nameLength;
	}

	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}
}
