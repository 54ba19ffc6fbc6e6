/*
 * Decodes the reply to a set-network request: decode reads one four-byte big-endian int from the
 * start of the bytes into result, which getResult returns.
 */
package com.melsadex.ocg3api.message.network;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgSetNetworkAck extends AbstractMsg {

	private int result;
	
	public MsgSetNetworkAck(int msgID, long msgIDX){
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
        // Unlike decode in MsgAddOutputAck, this reads whatever check() would say; fewer than four
        // bytes make readInt throw EOFException.
        result = in.readInt();
        logger.info("result: " + result);
        in.close() ;
        input.close() ;  
	}

	/**
	 * Matches only MSG_SET_OCG_NETWORKINFO, the ID that MsgSetNetworkReq puts in its header.
	 */
	@Override
	public boolean check() {
		if(header.msgID == MsgID.MSG_SET_OCG_NETWORKINFO) {
			return true;
		}
		return false;
	}

	@Override
	public int getResult() {
		return result;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

}
