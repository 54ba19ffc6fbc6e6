/*
 * Builds the request for the full account list: a header-only message with no body, whose index
 * comes from the shared MsgID.MSG_IDX counter.
 */
package com.melsadex.ocg3api.message.account;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取所有用户请求
 *
 */
public class MsgGetAllAccountReq extends AbstractMsg {
	
	public MsgGetAllAccountReq(){
		header.msgID = MsgID.MSG_GET_ACCOUNT_LIST;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	@Override
	public byte[] getBytes() throws IOException {
		// Adds nothing and leaves the header-only length, so repeated getBytes calls write the
		// same bytes.
		header.msgLength +=0;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		
		header.getBytes(out);
		return byteOut.toByteArray();
	}
	@Override
	public void decode(byte[] recvBuff){
		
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
