/*
 * Builds the heartbeat notification, a bare header with index 0 and no body; check accepts it only
 * while the header still carries the heartbeat ID.
 */
package com.melsadex.ocg3api.message;

import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 心跳信息
 *
 */
public class MsgHeartbeat extends AbstractMsg{
	
	public MsgHeartbeat(){
		header.msgID = MsgID.MSG_HEARBEAT_NTY;
		// Fixed at 0 rather than taken from the shared request counter.
		header.msgIDX = 0;
	}
	@Override
	public byte[] getBytes() throws IOException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		
		header.getBytes(out);
		// Only the 12 header bytes are written, with the length left at the constructor's default.
		return byteOut.toByteArray();
	}
	@Override
	public void decode(byte[] recvBuff) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(recvBuff);
		DataInputStream in = new DataInputStream(input);
		
		in.close();
		input.close();
	}
	@Override
	public boolean check() {
		if (header.msgID != MsgID.MSG_HEARBEAT_NTY) {
			return false;
		}
		return true;
	}
	@Override
	public boolean isFinish() {
		return true;
	}
	
}
