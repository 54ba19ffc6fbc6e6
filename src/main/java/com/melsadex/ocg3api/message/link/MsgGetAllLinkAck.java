/*
 * Decodes the reply to the get-all-links request into one string. The constructor copies msgID and
 * msgIDX from the incoming header, and decode reads the bytes only when check() sees
 * MSG_GET_ALL_LINK_LIST. getObject then returns the string. On success it holds input name,
 * Separator_Other, output name and Separator for each pair; when no pairs follow, it holds the
 * status code as text.
 */
package com.melsadex.ocg3api.message.link;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgConstant;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MsgGetAllLinkAck extends AbstractMsg
{
	/**
	 * Starts empty so each pair can be appended with +=; it stays empty when check() fails.
	 */
	private String result = "";

	public MsgGetAllLinkAck(int msgID, long msgIDX)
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
			// The leading int is always consumed, but it becomes the result only when nothing
			// follows it.
			int errorcode = dis.readInt();
			if (dis.available() > 0)
			{
				// each name: length byte (including the terminator), name bytes, terminating zero
				while (dis.available() > 0)
				{
					int inputNameLen = dis.read();
					// read() returns -1 at end of stream, so a truncated pair fails here instead
					// of sizing a negative array; a length of 1 gives an empty name.
					if (inputNameLen < 1)
					{
						throw new IOException("invalid input name length: " + inputNameLen);
					}
					byte[] inputNameBytes = new byte[inputNameLen - 1];
					dis.read(inputNameBytes);
					String inputName = new String(inputNameBytes, "GBK");
					// Skips the terminating zero so that the next length byte lines up.
					dis.read();

					int outputNameLen = dis.read();
					if (outputNameLen < 1)
					{
						throw new IOException("invalid output name length: " + outputNameLen);
					}
					byte[] outputNameBytes = new byte[outputNameLen - 1];
					dis.read(outputNameBytes);
					String outputName = new String(outputNameBytes, "GBK");
					dis.read();

					logger.info("inputNameLen = " + inputNameLen);
					logger.info("inputName = " + inputName);
					logger.info("outputNameLen = " + outputNameLen);
					logger.info("outputName = " + outputName);

					// Example: input "ab" (length byte 3) and output "c" (length byte 2) append
					// "ab", Separator_Other, "c", Separator.
					result += inputName + MsgConstant.Separator_Other + outputName + MsgConstant.Separator;
				}
			}
			else
			{
				result = errorcode + "";
			}

		}
		logger.info("result = " + result);
		dis.close();
		bais.close();
	}

	@Override
	public boolean check()
	{
		if (this.header.msgID == MsgID.MSG_GET_ALL_LINK_LIST)
		{
			return true;
		}
		return false;
	}

	@Override
	public Object getObject()
	{
		return result;
	}

	@Override
	public boolean isFinish()
	{
		return true;
	}
}
