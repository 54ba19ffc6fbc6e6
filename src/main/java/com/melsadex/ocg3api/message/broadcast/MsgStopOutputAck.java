/*
 * Decodes the reply to the stop-output request into an int result code. decode fills it only when
 * the header id equals MsgID.MSG_STOP_OUTPUT, while decodebody fills it from the given bytes with
 * no id test. getResult and setResult read and replace the stored code.
 */
package com.melsadex.ocg3api.message.broadcast;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 停止广播ack消息类
 *
 */
public class MsgStopOutputAck extends AbstractMsg {

	private int result ;
	public MsgStopOutputAck( int msgID,long msgIDX ){
		header.msgID = msgID;
		header.msgIDX =msgIDX;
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
			// The first four bytes are read big-endian; a shorter array raises EOFException.
			result = in.readInt();
			logger.info("result: "+result);
		}
	    in.close();
	    input.close();
	}
	
	/**解析消息体返回结果*/
	@Override
	public void decodebody(byte[] bytes) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(input);
		
		// No check() call here, so the bytes must start at the body, after the header.
		result = in.readInt();
		logger.info("result: "+result);
	    in.close();
	    input.close();
	}
	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_STOP_OUTPUT)
			return true;
		return false;
	}

	@Override
	public int getResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public  boolean isFinish(){
		return true;
	}
}
