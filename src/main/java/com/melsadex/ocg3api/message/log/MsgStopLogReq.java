/*
 * Builds the stop-log request, which is sent as the header alone with msgID MSG_STOP_LOG and the
 * next MSG_IDX value. name and nameLength can be set and read back, but getBytes writes only the
 * header.
 */
package com.melsadex.ocg3api.message.log;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgStopLogReq extends AbstractMsg
{
	private String name;
	private int nameLength;

	public MsgStopLogReq()
	{
		header.msgID = MsgID.MSG_STOP_LOG;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException
	{
		header.msgLength += 0;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		header.getBytes(dos);

		return baos.toByteArray();
	}

	@Override
	public void decode(byte[] bytes)
	{}

	@Override
	public boolean check()
	{
		return false;
	}

	@Override
	public boolean isFinish()
	{
		return true;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		// The length is the character count plus one, not the encoded byte count used by the link
		// requests; a null name throws here.
		setNameLength(name.length() + 1);
	}

	public int getNameLength()
	{
		return nameLength;
	}

	public void setNameLength(int nameLength)
	{
		this.nameLength = nameLength;
	}
}
