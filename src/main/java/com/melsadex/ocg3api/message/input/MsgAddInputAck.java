/*
 * Decodes the reply whose header carries MSG_ADD_INPUT. The constructor records the received ID
 * and index. decode reads one 4-byte big-endian int result only when check() confirms that ID, and
 * leaves result at 0 for any other ID.
 */
package com.melsadex.ocg3api.message.input;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgAddInputAck extends AbstractMsg {
	private int result;

	public MsgAddInputAck(int msgID, long msgIDX) {
		header.msgID = msgID;
		header.msgIDX = msgIDX;
	}

	@Override
	public byte[] getBytes() {
		// 接收ACK，不需要实现此方法
		return null;
	}

	@Override
	public void decode(byte[] buf) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		DataInputStream dis = new DataInputStream(bais);
		if (this.check()) {
			// A body shorter than 4 bytes makes readInt throw EOFException.
			result = dis.readInt();
			logger.info("result: " + result);
		}
		dis.close();
		bais.close();
	}

	@Override
	public boolean check() {
		if (this.header.msgID == MsgID.MSG_ADD_INPUT) {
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
