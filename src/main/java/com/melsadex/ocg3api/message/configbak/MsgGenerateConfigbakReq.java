/*
 * Builds the MSG_GEN_CONFIGBAK request, whose body is a path in GBK bytes followed by one 0x00.
 * setOcPath must run before getBytes, because it stores both the path and ocPathLength. getBytes
 * adds ocPathLength to header.msgLength, then writes the header and then the body.
 */
package com.melsadex.ocg3api.message.configbak;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgGenerateConfigbakReq extends AbstractMsg {

	private String ocPath;
	private int ocPathLength;

	public MsgGenerateConfigbakReq() {
		header.msgID = MsgID.MSG_GEN_CONFIGBAK;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// ocPathLength already counts the terminator, and += adds to the existing value, so build
		// the bytes once per instance.
		header.msgLength += ocPathLength;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		dos.write(ocPath.getBytes("GBK"));
		dos.write(0x00);
		return bos.toByteArray();
	}

	@Override
	public void decode(byte[] buf) {

	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

	public String getOcPath() {
		return ocPath;
	}

	public void setOcPath(String ocPath) {
		this.ocPath = ocPath;
		try {
			// For example, a 10-char ASCII path is 10 GBK bytes, so 11 is stored; on an encoding
			// error the length keeps its previous value.
			setOcPathLength(ocPath.getBytes("GBK").length+1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}

	public int getOcPathLength() {
		return ocPathLength;
	}

	public void setOcPathLength(int ocPathLength) {
		this.ocPathLength = ocPathLength;
	}
}
