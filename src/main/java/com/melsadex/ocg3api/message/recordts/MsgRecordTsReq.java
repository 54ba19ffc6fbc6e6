/*
 * Builds a record-TS request whose body is the XML text from setXml. The text is written as GBK
 * bytes after the header and followed by a 0 terminator.
 */
package com.melsadex.ocg3api.message.recordts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgRecordTsReq extends AbstractMsg {
	private String xml;	//xml info

	/**
	 * Constructor of MsgRecordTsReq
	 */
	public MsgRecordTsReq() {
		super();
		header.msgID = MsgID.MSG_START_RECORD_TS;
		// Uses the shared counter's current value and advances it for the next request.
		header.msgIDX = MsgID.MSG_IDX++;
	}

	
	/**
	 * message encode
	 */
	@Override
	public byte[] getBytes() throws IOException {
		// Adds the GBK byte count plus the terminator, so 30 bytes of XML add 31. Each call adds
		// again, and a null xml throws NullPointerException, so call setXml first and encode once.
		header.msgLength += xml.getBytes("GBK").length + 1;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
		out.write(xml.getBytes("GBK"));
		out.write(0);
		return byteOut.toByteArray();
	}

	/**
	 * null
	 */
	@Override
	public void decode(byte[] bytes) {
	}

	/**
	 * message type check
	 */
	@Override
	public boolean check() {
		return true;
	}

	/**
	 * finish flag
	 */
	@Override
	public boolean isFinish() {
		return true;
	}

	/**
	 * get xml info
	 * @return
	 */
	public String getXml() {
		return xml;
	}

	/**
	 * set xml info
	 * @param xml
	 */
	public void setXml(String xml) {
		this.xml = xml;
	}
}
