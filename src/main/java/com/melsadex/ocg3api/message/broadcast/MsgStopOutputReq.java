/*
 * Builds the stop-output request with the same body layout as the start request: a length byte,
 * the GBK name bytes and a trailing zero. The constructor assigns MsgID.MSG_STOP_OUTPUT and the
 * next shared MSG_IDX. setName has to be called before getBytes so that nameLength is filled in.
 */
package com.melsadex.ocg3api.message.broadcast;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 停止广播req消息类
 *
 */
public class MsgStopOutputReq extends AbstractMsg {

	private String name;
	private int nameLength;

	public MsgStopOutputReq() {
		header.msgID = MsgID.MSG_STOP_OUTPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// The length grows by nameLength (name bytes plus terminator) plus the one length byte.
		// For example, a 5-byte GBK name adds 7. A repeated call adds again.
		header.msgLength += nameLength + 1;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
		// Only the low 8 bits of nameLength are written.
		out.write(nameLength);
		out.write(name.getBytes("GBK"));
		out.write(0);
		return byteOut.toByteArray();
	}

	@Override
	public boolean check() {
		return false;
	}

	@Override
	public void decode(byte[] bytes) {
	}

	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
		try {
			// Adds one for the terminator written in getBytes; the name must not be null.
			this.setNameLength(name.getBytes("GBK").length + 1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}

	/**
	 * @return the nameLength
	 */
	public int getNameLength() {
		return nameLength;
	}

	/**
	 * @param nameLength
	 *            the nameLength to set
	 */
	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}

	@Override
	public  boolean isFinish(){
		return true;
	}
}
