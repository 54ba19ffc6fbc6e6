/*
 * Builds the MSG_REMOVE_INPUT request carrying one input name. setName stores the name and its GBK
 * byte count plus one. getBytes adds 1 plus that count to header.msgLength, then writes the
 * header, a length byte, the name and 0x00.
 */
package com.melsadex.ocg3api.message.input;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 删除一路输入请求
 */
public class MsgDelInputReq extends AbstractMsg {

	private String name;
	private int nameLength;

	public MsgDelInputReq() {
		header.msgID = MsgID.MSG_REMOVE_INPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// The 1 is the length byte: the name "cam1" gives nameLength 5, so the body is 6 bytes.
		header.msgLength += 1 + nameLength;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		// Only the low 8 bits are written, so a name longer than 254 GBK bytes does not fit this
		// prefix.
		dos.write(nameLength);
		dos.write(name.getBytes("GBK"));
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		try {
			setNameLength(name.getBytes("GBK").length + 1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}

	public int getNameLength() {
		return nameLength;
	}

	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}
}
