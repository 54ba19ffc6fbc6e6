/*
 * Builds the header-only request for the NIC address. The constructor sets
 * MsgID.MSG_GET_NIC_ADDRESS, which MsgGetNICAddressAck.check also tests, and the next MSG_IDX
 * value.
 */
package com.melsadex.ocg3api.message.cardinfo;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取mac地址消息类
 * */
public class MsgGetNICAddressReq extends AbstractMsg{
	
	public MsgGetNICAddressReq(){
		header.msgID = MsgID.MSG_GET_NIC_ADDRESS;
		header.msgIDX=MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// Adds no body length, since only the header is sent.
		header.msgLength+=0;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
		return byteOut.toByteArray();
	}

	@Override
	public void decode(byte[] bytes) throws IOException {
		
	}

	@Override
	public boolean check() {
		// The constructor sets this id, so the test passes unless msgID is changed later.
		if (header.msgID == MsgID.MSG_GET_NIC_ADDRESS)
			return true;
		return false;
	}

	@Override
	public  boolean isFinish() {
		return true;
	}
}
