/*
 * Builds an NVOD TS info request whose body is a path. setTsPath stores the path and its GBK byte
 * count plus one. getBytes adds that count to the header length, then writes the header, the path
 * bytes and a 0 terminator.
 */
package com.melsadex.ocg3api.message.ts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgGetNvodTsReq extends AbstractMsg {
	private String tsPath;
	private int tsPathLength;
	

	public MsgGetNvodTsReq() {
		super();
		header.msgID = MsgID.MSG_GET_OCG_NVOD_TS_INFO;
		header.msgIDX = MsgID.MSG_IDX++;
		
	}

	@Override
	public byte[] getBytes() throws IOException {
		// Relies on setTsPath having run first; each call adds the count again.
		header.msgLength += tsPathLength;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);	
		out.write(tsPath.getBytes("GBK"));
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

	public String getTsPath() {
		return tsPath;
	}

	public void setTsPath(String tsPath) {
		this.tsPath = tsPath;
		try {
			// "a/b.ts" is 6 GBK bytes, giving 7. If GBK is unsupported, the error is logged and
			// the old length stays.
			setTsPathLength(tsPath.getBytes("GBK").length + 1);
		} catch (UnsupportedEncodingException e) {
			logger.error(this, e);
		}
	}

	public int getTsPathLength() {
		return tsPathLength;
	}

	public void setTsPathLength(int tsPathLength) {
		this.tsPathLength = tsPathLength;
	}
}
