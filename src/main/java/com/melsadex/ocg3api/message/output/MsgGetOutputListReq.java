/*
 * Builds the MSG_GET_OUTPUT_LIST query, which is a header with no body. The constructor takes the
 * next value of the shared MsgID.MSG_IDX counter, so each instance gets its own index, and
 * getBytes writes only the header.
 */
package com.melsadex.ocg3api.message.output;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgGetOutputListReq extends AbstractMsg {
	
	public MsgGetOutputListReq(){
		header.msgID = MsgID.MSG_GET_OUTPUT_LIST;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException {
		// Adds nothing, because the query has no body bytes.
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
