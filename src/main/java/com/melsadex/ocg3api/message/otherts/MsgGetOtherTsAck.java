/*
 * Decodes the reply to MSG_GET_OTHER_TS. The constructor stores the full message length, and
 * decode uses it to work out how many GBK text bytes follow the four-byte error code. That text,
 * without its '\0', becomes the result. If nothing follows the code, the result is the code as a
 * string. getObject returns the result.
 */
package com.melsadex.ocg3api.message.otherts;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;
import com.melsadex.ocg3api.msg.util.MsgConstant;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgGetOtherTsAck extends AbstractMsg {

	private String result;
	
	public MsgGetOtherTsAck(int msgID, long msgIDX, int msgLength){
		header.msgID = msgID;
		header.msgIDX = msgIDX;
		header.msgLength = msgLength;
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
        	int bodyLen = header.getMsgLength() - MsgConstant.MSG_HEAD_LENGTH;
        	int errorcode = in.readInt();
        	if(in.available() > 0) {
        		// Body length minus the '\0' and the four-byte error code. E.g. msgLength = head
        		// length + 25 gives bodyLen 25 and size 20.
        		int size = bodyLen - 1 - 4;
        		// Rejects sizes that are negative or would read past the given bytes, so a bad
        		// header length fails with IOException.
        		if (size < 0 || size > in.available()) {
        			throw new IOException("invalid message length: " + header.getMsgLength());
        		}
        		byte[] body = new byte[size];
        		in.read(body);
        		String xml = new String(body, "GBK");
        		// Consumes the trailing '\0'.
        		in.read();
        		result = xml;
        	} else {
        		result = errorcode + "";
        	}
        }
        logger.info("result = " + result);
        in.close() ;
        input.close() ;  
	}

	@Override
	public boolean check() {
		if(header.msgID == MsgID.MSG_GET_OTHER_TS) {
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
