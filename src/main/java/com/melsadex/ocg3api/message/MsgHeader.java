/*
 * Holds the fixed header written before every message body: a length, a message ID and a sequence
 * index, each as a big-endian 32-bit int. Message classes call getBytes first when they serialise,
 * and both decode overloads read the fields back in that same order.
 */
package com.melsadex.ocg3api.message;

import com.melsadex.ocg3api.msg.util.MsgID;
import com.melsadex.ocg3api.msg.util.MsgConstant;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 消息头类
 *
 */
public class MsgHeader {
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * 消息ID
	 */
	public int msgID;
	/**
	 * 消息流水号
	 */
	public long msgIDX;
	/**
	 * 消息长度（消息ID、流水号与消息体，不含长度字段本身）
	 */
	public int msgLength;
	
	public MsgHeader(){
		// Starts at the header-only length; request classes add their body size to it before
		// writing.
		msgLength = MsgConstant.MSG_HEAD_LENGTH;
	}
	/**
	 * 获取消息头字节数组
	 * @param out 数据输出流
	 * @throws IOException 
	 */
	public void getBytes(DataOutputStream out) throws IOException{
		out.writeInt(msgLength);
		out.writeInt(msgID);
		// Narrowed to int, so only the low 32 bits of the index are written.
		out.writeInt((int)msgIDX);
	}
	/**
	 * 根据数据输入流解析消息头
	 * @param in 数据输入流
	 * @throws IOException 
	 */
	public void decode(DataInputStream in) throws IOException{
		msgLength = in.readInt();
		msgID = in.readInt();
		// This is a signed int read, so an index above 2^31 - 1 comes back negative.
		msgIDX = in.readInt();
		// 心跳等频繁消息不打印日志
		if((msgID != MsgID.MSG_HEARBEAT_NTY)&&(msgID != MsgID.MSG_GET_LOG)&&(msgID != MsgID.MSG_GET_RATE)){
			logger.info("msgLength: "+msgLength);
			logger.info("msgID: 0x"+Integer.toHexString(msgID));
			logger.info("msgIDX: "+msgIDX);
		}
	}
	/**
	 * 根据字节数组解析消息头
	 * @param recvBuff
	 * @throws IOException 
	 */
	public void decode(byte[] recvBuff) throws IOException{
		// The buffer needs at least 12 bytes, or readInt throws EOFException; bytes after the
		// first 12 are ignored.
		ByteArrayInputStream input = new ByteArrayInputStream(recvBuff);
		DataInputStream in = new DataInputStream(input);
		
		msgLength = in.readInt();
		msgID = in.readInt();
		msgIDX = in.readInt();
		
		// 心跳等频繁消息不打印日志
		if((msgID != MsgID.MSG_HEARBEAT_NTY)&&(msgID != MsgID.MSG_GET_LOG)&&(msgID != MsgID.MSG_GET_RATE)){
			logger.info("msgLength: "+msgLength);
			logger.info("msgID: 0x"+Integer.toHexString(msgID));
			logger.info("msgIDX: "+msgIDX);
		}
		
		in.close();
		input.close();
	}
	public int getMsgID() {
		return msgID;
	}
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}
	public long getMsgIDX() {
		return msgIDX;
	}
	public void setMsgIDX(int msgIDX) {
		this.msgIDX = msgIDX;
	}
	public int getMsgLength() {
		return msgLength;
	}
	public void setMsgLength(int msgLength) {
		this.msgLength = msgLength;
	}
}
