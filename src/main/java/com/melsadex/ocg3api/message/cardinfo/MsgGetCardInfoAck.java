/*
 * Turns the reply to the CI card information request into a string returned by getObject. decode
 * proceeds only for header id MsgID.MSG_GET_CARD_INFO. It reads a 4-byte error code, then takes
 * any remaining body as text. When nothing follows the code, the code's decimal form becomes the
 * result, and it is logged at info level.
 */
package com.melsadex.ocg3api.message.cardinfo;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;
import com.melsadex.ocg3api.msg.util.MsgConstant;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 取CI卡信息ack消息类
 *
 */
public class MsgGetCardInfoAck extends AbstractMsg {

	private String result;
	public MsgGetCardInfoAck(int msgID,long msgIDX,int msgLength){
		header.msgID = msgID;
		header.msgIDX = msgIDX;
		header.msgLength = msgLength;
	}
	
	@Override
	public byte[] getBytes(){
		return null;
	}

	@Override
	public void decode(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(input);
        if (check()){
        	// The body length excludes MSG_HEAD_LENGTH and holds the code, the text and one
        	// trailing byte, so the text size is bodyLen minus 5.
        	int bodyLen = header.getMsgLength()-MsgConstant.MSG_HEAD_LENGTH;
        	int errorcode = in.readInt();
        	if (in.available()>0){
    			int size = bodyLen-1-4;
    			// This rejects a declared length that would make the text negative or longer than
    			// the bytes actually present.
    			if (size < 0 || size > in.available()){
    				throw new IOException("invalid message length: " + header.getMsgLength());
    			}
    			byte[] body = new byte[size];
    	        in.read(body);
    	        String xml = new String(body);
    	        // Skips the final byte, which is not part of the text.
    	        in.read();
    	        result = xml;
    		}else{
    			// With no bytes after the code, the error code itself is the result, for example
    			// "0".
    			result  =  (errorcode+"");
    		}
        }
        logger.info("result = "+result);
        
        in.close();
        input.close();
   
	}

	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_GET_CARD_INFO)
			return true;
		return false;
	}

	@Override
	public Object getObject() {
		return result;
	}

	@Override
	public  boolean isFinish() {
		return true;
	}
}
