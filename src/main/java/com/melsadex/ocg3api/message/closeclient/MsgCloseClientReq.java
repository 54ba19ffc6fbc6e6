/*
 * Builds a header-only message with ID MSG_CLIENT_CLOSE_NTY: the constructor takes the current
 * shared MSG_IDX as its index and advances the counter, and getBytes serializes only the header.
 */
package com.melsadex.ocg3api.message.closeclient;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgCloseClientReq extends AbstractMsg {

	private String name;
	private int nameLength;

	public MsgCloseClientReq() {
		header.msgID = MsgID.MSG_CLIENT_CLOSE_NTY;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// Adding 0 leaves msgLength as the header already holds it, since no body bytes are
		// written.
		header.msgLength += 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		return bos.toByteArray();
	}

	@Override
	public void decode(byte[] buf) {

	}

	@Override
	public boolean check() {
		return false;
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
		// The length is the name's char count plus one, so "abc" stores 4.
		setNameLength(name.length() + 1);
	}

	public int getNameLength() {
		return nameLength;
	}

	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}
}
