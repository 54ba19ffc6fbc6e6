/*
 * Decodes the status reply to a stop-log request into one int, which getResult exposes. decode
 * reads that int only after check() confirms MSG_STOP_LOG, while decodebody reads it without any
 * check. In both cases the int must be the first four bytes of the array passed in.
 */
package com.melsadex.ocg3api.message.log;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgStopLogAck extends AbstractMsg
{
	private int result;

	public MsgStopLogAck(int msgID, long msgIDX)
	{
		this.header.msgID = msgID;
		this.header.msgIDX = msgIDX;
	}

	@Override
	public byte[] getBytes()
	{
		return null;
	}

	@Override
	public void decode(byte[] bytes) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		if (check())
		{
			result = dis.readInt();
			logger.info("result: " + result);
		}

		dis.close();
		bais.close();
	}
	@Override
	public void decodebody(byte[] bytes) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		// Unlike decode, there is no ID check here, so the bytes are read whatever the header
		// holds.
		result = dis.readInt();
		logger.info("result: " + result);

		dis.close();
		bais.close();
	}

	@Override
	public boolean check()
	{
		if (this.header.msgID == MsgID.MSG_STOP_LOG)
		{
			return true;
		}
		return false;
	}

	@Override
	public int getResult()
	{
		return result;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	@Override
	public boolean isFinish()
	{
		return true;
	}
}
