/*
 * Builds the add-output request: a header followed by the xml field in GBK and a '\0'. setXml must
 * be called before getBytes, which adds the body size to the header before writing it, so the
 * written length counts the body.
 */
package com.melsadex.ocg3api.message.output;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgAddOutputReq extends AbstractMsg {

	private String xml;
	
	public MsgAddOutputReq() {
		header.msgID = MsgID.MSG_ADD_OUTPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException {
		// For xml of 30 GBK bytes the length grows by 31; += accumulates on each call, and a null
		// xml throws NullPointerException.
		header.msgLength += xml.getBytes("GBK").length + 1;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        header.getBytes(out);
        out.write(xml.getBytes("GBK"));
        out.write(0);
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

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

}
