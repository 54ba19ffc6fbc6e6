/*
 * Builds a server-time request with no body. Its index comes from the shared MsgID.MSG_IDX
 * counter, and it encodes to the header alone.
 */
package com.melsadex.ocg3api.message.ts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgGetServerTimeReq extends AbstractMsg {

	public MsgGetServerTimeReq() {
		super();
		header.msgID = MsgID.MSG_GET_SERVER_TIME;
		// Reads and advances the counter, so the next request gets the following index.
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// Adds nothing, since only the header is written.
		header.msgLength += 0;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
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
	
}
