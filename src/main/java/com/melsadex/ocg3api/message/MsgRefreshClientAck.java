/*
 * Decodes the reply to a client refresh: decode replaces the header with one parsed from the first
 * 12 bytes of the buffer and keeps that header's message ID as the result. getBytes writes only
 * the header.
 */
package com.melsadex.ocg3api.message;

import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 刷新客户机应答
 *
 */
public class MsgRefreshClientAck extends AbstractMsg {
	
	private int result;
	
	public MsgRefreshClientAck(){
		header.msgID = MsgID.MSG_REFRESH_CLIENT_NTY;
		header.msgIDX = 0;
	}
	@Override
	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		
		header.getBytes(out);
		return byteOut.toByteArray();
	}
	@Override
	public void decode(byte[] recvBuff) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(recvBuff);
		DataInputStream in = new DataInputStream(bis);
		
		// Here check() reads the constructor's header, so it passes on a first call; with fewer
		// than 12 bytes the header stays as it was and result stays 0.
		if (check() && in.available() >= 12) {
			byte[] headerBytes = new byte[12];
			this.header = new MsgHeader();
			in.read(headerBytes);
			this.header.decode(headerBytes);
			this.result = this.header.msgID;
		}
		
		in.close();
		bis.close();
	}
	@Override
	public boolean check() {
		if (header.msgID != MsgID.MSG_REFRESH_CLIENT_NTY) {
			return false;
		}
		return true;
	}
	@Override
	public int getResult (){
		return result;
	}
	@Override
	public boolean isFinish() {
		return true;
	}

}
