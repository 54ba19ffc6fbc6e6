/*
 * Decodes one log record from the reply to a get-log request into a four-element string array
 * holding id, level, time and content. decode discards the leading int and reads the record only
 * if bytes remain after it. getObject returns the array, or null when nothing followed that int.
 */
package com.melsadex.ocg3api.message.log;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgGetLogAck extends AbstractMsg
{
	private String result;
	private String[] fields;

	public MsgGetLogAck(int msgID, long msgIDX, int msgLength)
	{
		this.header.msgID = msgID;
		this.header.msgIDX = msgIDX;
		this.header.msgLength = msgLength;
	}

	@Override
	public byte[] getBytes()
	{
		return null;
	}

	@Override
	public void decode(byte[] bytes) throws IOException
	{
		// The array is reset on every decode; if check() fails it stays allocated with all four
		// entries null.
		fields = new String[4];

		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		if (check())
		{
			// The leading int is read and dropped; its value never reaches fields.
			dis.readInt();
			if (dis.available() > 0)
			{
				int id = dis.readInt();
				// A single unsigned byte, from 0 to 255.
				int level = dis.read();
				int time = dis.readInt();

				// readShort is signed, so a length above 32767 arrives negative and is rejected
				// below.
				int contentLen = dis.readShort();
				if (contentLen < 1)
				{
					throw new IOException("invalid content length: " + contentLen);
				}
				// The length counts one byte beyond the text, and that byte is not read.
				byte[] contentBytes = new byte[contentLen - 1];
				dis.read(contentBytes);
				String content = new String(contentBytes, "GBK");

				fields[0] = id + "";
				fields[1] = level + "";
				fields[2] = time + "";
				fields[3] = content;
			}
			else
			{
				fields = null;
			}
		}

		dis.close();
		bais.close();
	}

	@Override
	public boolean check()
	{
		if (this.header.msgID == MsgID.MSG_GET_LOG)
		{
			return true;
		}
		return false;
	}

	@Override
	public Object getObject()
	{
		return fields;
	}

	@Override
	public boolean isFinish()
	{
		return true;
	}
}
