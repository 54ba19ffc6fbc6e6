/*
 * Builds the MSG_SEND_AOC_XML request carrying an input name and XML text. Each setter stores its
 * string plus a length equal to its GBK byte count plus one for the 0x00 terminator. getBytes
 * turns those lengths into header.msgLength and writes a body made of the length-prefixed name
 * followed by the terminated XML.
 */
package com.melsadex.ocg3api.message.configbak;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgSendAocXmlReq extends AbstractMsg {

	private String aocXml;//待导入的xml文件内容
	private int aocXmlLength;
	private String inputName;
	private int inputNameLength;


	public MsgSendAocXmlReq() {
		header.msgID = MsgID.MSG_SEND_AOC_XML;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// setInputName and setaocXml must both be called first; they fill the lengths and strings
		// used here.
		// The body is a 1-byte name length, the name, 0x00, the XML, then 0x00. Name "in1" (4) and
		// 100 XML bytes (101) give 1 + 4 + 101 = 106.
		header.msgLength += 1+inputNameLength+aocXmlLength;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		// write(int) keeps only the low 8 bits, so this prefix fits names of at most 254 GBK
		// bytes.
		dos.write(inputNameLength);
		dos.write(inputName.getBytes("GBK"));
		dos.write(0x00);
		// The XML carries no length prefix of its own; only the trailing 0x00 marks its end inside
		// the body.
		dos.write(aocXml.getBytes("GBK"));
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

	public String getaocXml() {
		return aocXml;
	}

	public void setaocXml(String aocXml) {
		this.aocXml = aocXml;
		try {
			// The field is assigned before the length, so on an encoding error aocXml changes
			// while aocXmlLength keeps its old value.
			setaocXmlLength(aocXml.getBytes("GBK").length+1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}
	
	public void setInputName(String inputName) {
		this.inputName = inputName;
		try {
			setInputLength(inputName.getBytes("GBK").length+1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}

	public int getaocXmlLength() {
		return aocXmlLength;
	}

	public void setaocXmlLength(int aocXmlLength) {
		this.aocXmlLength = aocXmlLength;
	}
	
	public void setInputLength(int inputNameLength) {
		this.inputNameLength = inputNameLength;
	}
}
