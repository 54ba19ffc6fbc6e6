/*
 * Decodes the reply to MSG_SET_OTHER_TS. When check confirms the ID, decode reads a four-byte
 * big-endian int into result, which getResult returns and setResult can overwrite.
 */
package com.melsadex.ocg3api.message.otherts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgSetOtherTsAck extends AbstractMsg {

	/**
	 * Stays 0 when the ID does not match, so a skipped decode also reports 0.
	 */
	private int result;
	
	public MsgSetOtherTsAck(int msgID, long msgIDX){
		header.msgID = msgID;
		header.msgIDX = msgIDX;
	}
	
	@Override
	public byte[] getBytes() {
		return null;
	}

	@Override
	public void decode(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(input) ;
        if(check()){
        	// Fewer than four bytes make readInt throw EOFException.
        	result = in.readInt();
        	logger.info("result: " + result);
        }
        in.close() ;
        input.close() ;  
	}

	@Override
	public boolean check() {
		if(header.msgID == MsgID.MSG_SET_OTHER_TS) {
			return true;
		}
		return false;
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
