/*
 * Decodes the reply to a network-info query. The bytes given to decode start with a four-byte
 * big-endian error code, followed by GBK text that ends in a '\0'. That text, without the '\0',
 * becomes the result that getObject returns. The header fields come from the constructor, and
 * decode reads the body only when check confirms the message ID.
 */
package com.melsadex.ocg3api.message.network;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgGetNetworkAck extends AbstractMsg {

	/**
	 * Stays null if the ID check fails or no bytes follow the error code; decode logs it either
	 * way.
	 */
	private String result;
	
	public MsgGetNetworkAck(int msgID, long msgIDX){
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
        	int errorcode = in.readInt();
        	if(in.available() > 0) {
        		byte[] body = new byte[in.available()];
        		// available() on a ByteArrayInputStream is the exact remaining count, so this
        		// single read fills the whole array.
        		in.read(body);
        		// Decoded as GBK, as the server sends it.
        		String text = new String(body, "GBK");
        		// drop the trailing '\0'
        		result = text.substring(0, text.length() - 1);
        		logger.info("errorcode = " + errorcode);
        	}
        }
        logger.info("result = " + result);
        in.close() ;
        input.close() ;  
	}

	@Override
	public boolean check() {
		if(header.msgID == MsgID.MSG_GET_OCG_NETWORKINFO) {
			return true;
		}
		return false;
	}

	@Override
	public Object getObject() {
		return result;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

}
