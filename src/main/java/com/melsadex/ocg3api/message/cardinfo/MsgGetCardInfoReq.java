/*
 * Builds the card-information request, which has no body. The constructor sets
 * MsgID.MSG_GET_CARD_INFO, the id MsgGetCardInfoAck.check accepts, and takes a fresh index from
 * the shared MSG_IDX counter.
 */
package com.melsadex.ocg3api.message.cardinfo;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 取CI卡信息req消息类
 *
 */
public class MsgGetCardInfoReq extends AbstractMsg {
	public MsgGetCardInfoReq(){
		header.msgID = MsgID.MSG_GET_CARD_INFO;
		header.msgIDX=MsgID.MSG_IDX++;
	}
	
	@Override
	public byte[] getBytes() throws IOException{
		// The body is empty, so the header length stays unchanged.
		header.msgLength+=0;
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
	public  boolean isFinish() {
		return true;
	}
}
