/*
 * Decodes the reply to a check-account request: the header comes from the caller, and decode reads
 * a single 4-byte result code from the start of the buffer. The reply is never serialised;
 * getBytes returns null.
 */
package com.melsadex.ocg3api.message.account;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 查询用户应答
 *
 */
public class MsgCheckAccountAck extends AbstractMsg {
	private int result;
	public MsgCheckAccountAck(int msgID, long msgIDX) {
		header.msgID = msgID;
		header.msgIDX = msgIDX;
	}
	@Override
	public byte[] getBytes() {
		return null;
	}
	@Override
	public void decode(byte[] recvBuff) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(recvBuff);
		DataInputStream in = new DataInputStream(input);
		
		// When the header ID is not the check-account ID, nothing is read and result stays 0.
		if (check()) {
			result = in.readInt();
			logger.info("result: "+result);
		}
		
		in.close();
		input.close();
	}
	@Override
	public boolean check() {
		if (header.msgID != MsgID.MSG_CHECK_ACCOUNT) {
			return false;
		}
		return true;
	}
	
	@Override
	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
	
	@Override
	public boolean isFinish() {
		return true;
	}

}
