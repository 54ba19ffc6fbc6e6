/*
 * Builds the get-all-links request, which is sent as a header with no body. Each instance takes
 * the current value of the shared MsgID.MSG_IDX counter as its msgIDX and increments the counter.
 */
package com.melsadex.ocg3api.message.link;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgGetAllLinkReq extends AbstractMsg
{
	public MsgGetAllLinkReq()
	{
		header.msgID = MsgID.MSG_GET_ALL_LINK_LIST;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException
	{
		header.msgLength += 0;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// With an empty body, the returned bytes are exactly what header.getBytes writes.
		header.getBytes(dos);

		return baos.toByteArray();
	}

	@Override
	public void decode(byte[] bytes)
	{}

	@Override
	public boolean check()
	{
		return true;
	}

	@Override
	public boolean isFinish()
	{
		return true;
	}
}
