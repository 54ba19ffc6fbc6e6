/*
 * Builds the header-only MSG_GET_INPUT_LIST request: the constructor takes the current shared
 * MSG_IDX and advances it, and getBytes serializes just the header.
 */
package com.melsadex.ocg3api.message.input;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取输入列表信息请求
 */
public class MsgGetInputListReq extends AbstractMsg {

	public MsgGetInputListReq() {
		header.msgID = MsgID.MSG_GET_INPUT_LIST;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// No body is written, so adding 0 leaves msgLength as the header set it.
		header.msgLength += 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		header.getBytes(dos);
		return bos.toByteArray();
	}

	@Override
	public void decode(byte[] buf) {

	}

	@Override
	public boolean check() {

		return true;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

}
