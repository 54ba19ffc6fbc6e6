package com.melsadex.ocg3api.message.otherts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgSetOtherTsReq extends AbstractMsg {

	private String xml;
	
	public MsgSetOtherTsReq() {
		header.msgID = MsgID.MSG_SET_OTHER_TS;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException {
		// The length counts the GBK bytes of xml, plus 1 for '\0'. Set xml first, and build the
		// bytes once, since the length accumulates.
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
