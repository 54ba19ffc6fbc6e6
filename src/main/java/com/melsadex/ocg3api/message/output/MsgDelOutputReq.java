/*
 * Builds the remove-output request. After the header come one byte holding the name length, then
 * the name in GBK and a '\0'. setName derives that length from the GBK encoding, so setName must
 * run before getBytes.
 */
package com.melsadex.ocg3api.message.output;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgDelOutputReq extends AbstractMsg {

	// 输出路name长度
	private int nameLength;
	// 输出路name
	private String name;
	
	public MsgDelOutputReq() {
		header.msgID = MsgID.MSG_REMOVE_OUTPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException {
		// One byte for the length field plus nameLength, which already counts the '\0'. For name
		// "out1", nameLength is 5 and the header grows by 6.
		header.msgLength += 1 + nameLength;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        header.getBytes(out);
        // write(int) keeps only the low eight bits, so the length field holds 0 to 255.
        out.write(nameLength);
        out.write(name.getBytes("GBK"));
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		try {
			// Counts GBK bytes rather than chars, which matches the bytes getBytes writes; the +1
			// is the '\0'.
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
