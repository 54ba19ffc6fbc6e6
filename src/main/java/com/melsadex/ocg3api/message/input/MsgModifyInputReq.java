/*
 * Builds the MSG_MODIFY_INPUT request carrying an existing input name and new XML text. setOldName
 * must run before getBytes to fill oldNameLen. The XML's GBK size is measured inside getBytes, so
 * setXml only stores the text.
 */
package com.melsadex.ocg3api.message.input;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgModifyInputReq extends AbstractMsg {
	/** 原输入名 */
	private String oldName;
	private int oldNameLen;
	/** 新输入xml描述 */
	private String xml;

	public MsgModifyInputReq() {
		header.msgID = MsgID.MSG_MODIFY_INPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// The layout is length byte, name with terminator, then XML with terminator: oldName
		// "cam1" (5) and 200 XML bytes give 1 + 5 + 201 = 207.
		header.msgLength += 1 + oldNameLen + xml.getBytes("GBK").length + 1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		// write(int) keeps the low 8 bits, so oldName must be at most 254 GBK bytes to fit this
		// byte.
		dos.write(oldNameLen);
		dos.write(oldName.getBytes("GBK"));
		dos.write(0x00);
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

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
		try {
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
