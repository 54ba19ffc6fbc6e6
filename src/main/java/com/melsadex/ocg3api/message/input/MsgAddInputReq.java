/*
 * Builds the MSG_ADD_INPUT request, whose body is the XML from setXml as GBK bytes followed by one
 * 0x00. The constructor takes the current shared MSG_IDX and advances it.
 */
package com.melsadex.ocg3api.message.input;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgAddInputReq extends AbstractMsg {

	private String xml;

	public MsgAddInputReq() {
		header.msgID = MsgID.MSG_ADD_INPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// This counts GBK bytes rather than chars, plus the terminator, so "<a/>" adds 5; setXml
		// must be called first.
		header.msgLength += xml.getBytes("GBK").length + 1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		dos.write(xml.getBytes("GBK"));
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

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
