/*
 * Decodes the status reply to a link-input-output request. decode reads one int into result only
 * when check() confirms the header carries MSG_LINK_INPUT_OUTPUT. Otherwise result keeps its
 * earlier value, which is zero on a new instance. getResult exposes it.
 */
package com.melsadex.ocg3api.message.link;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgLinkInputOutputAck extends AbstractMsg
{
	private int result;

	public MsgLinkInputOutputAck(int msgID, long msgIDX)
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
			// Needs at least four bytes; with fewer, readInt throws EOFException.
			this.result = dis.readInt();
			logger.info("result: " + this.result);
		}

		dis.close();
		bais.close();
	}

	@Override
	public boolean check()
	{
		if (this.header.msgID == MsgID.MSG_LINK_INPUT_OUTPUT)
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
