/*
 * Builds the header-only authentication-data request. The constructor stamps id 1281, which
 * MsgGetAuthorAck.check expects, and takes the next value of the shared MsgID.MSG_IDX counter.
 */
package com.melsadex.ocg3api.message.author;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取认证数据req消息类
 * */
public class MsgGetAuthorReq extends AbstractMsg{
	public MsgGetAuthorReq(){
		header.msgID = 1281;
		// The post-increment gives this request the current counter value and leaves the next one
		// for the following request.
		header.msgIDX=MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException{
		
		// No body bytes are counted, so the frame is the header alone.
		header.msgLength+=0;
		
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
		return byteOut.toByteArray();
	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public void decode(byte[] bytes) throws IOException {
		
	}

	@Override
	public boolean isFinish() {
		return false;
	}

}
