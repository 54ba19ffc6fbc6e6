/*
 * Builds the modify-output request. After the header come a one-byte old-name length, the old name
 * in GBK with a '\0', then the xml in GBK with a '\0'. setOldName derives the length from the GBK
 * encoding. Both setOldName and setXml must be called before getBytes, which adds the body size to
 * the header before writing it.
 */
package com.melsadex.ocg3api.message.output;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgModifyOutputReq extends AbstractMsg {

	// 输出路oldName长度
	private int oldNameLen;
	// 输出路oldName
	private String oldName;
	private String xml;
	
	public MsgModifyOutputReq() {
		header.msgID = MsgID.MSG_MODIFY_OUTPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException {
		// Sums one length byte, oldNameLen (which counts its '\0'), the xml bytes and the xml
		// '\0'. E.g. old name "a" (2) and 10-byte xml add 1 + 2 + 10 + 1 = 14; += accumulates on
		// each call.
		header.msgLength += 1 + oldNameLen + xml.getBytes("GBK").length + 1;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        header.getBytes(out);
        // Only the low eight bits are written, so the field holds 0 to 255.
        out.write(oldNameLen);
        out.write(oldName.getBytes("GBK"));
        out.write(0);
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

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
		try {
			// GBK byte count plus one for the '\0', which matches what getBytes writes for the old
			// name.
			setOldNameLen(oldName.getBytes("GBK").length + 1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public int getOldNameLen() {
		return oldNameLen;
	}

	public void setOldNameLen(int oldNameLen) {
		this.oldNameLen = oldNameLen;
	}

}
