/*
 * Serializes a request that unlinks a named input from a named output. setInputName and
 * setOutputName store each name together with its GBK byte count plus one for the terminator.
 * getBytes then adds the body size to header.msgLength, writes the header and appends both names.
 * Both setters must run before getBytes, because a null name throws there.
 */
package com.melsadex.ocg3api.message.link;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MsgUnLinkInputOutputReq extends AbstractMsg
{
	private String inputName;
	private String outputName;
	private int inputNameLength;
	/**
	 * This is the length as sent on the wire: the GBK bytes plus the trailing zero.
	 */
	private int outputNameLength;

	public MsgUnLinkInputOutputReq()
	{
		header.msgID = MsgID.MSG_UNLINK_INPUT_OUTPUT;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException
	{
		// One length byte per name plus each stored length. Example: input "ab" (3) and output
		// "xyz" (4) give 1 + 3 + 1 + 4 = 9 bytes.
		int bodyLength = 1 + inputNameLength + 1 + outputNameLength;

		// This adds to the current value, so each call to getBytes grows msgLength again.
		header.msgLength += bodyLength;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		header.getBytes(dos);

		// write(int) emits only the low eight bits of the length.
		dos.write(inputNameLength);
		dos.write(inputName.getBytes("GBK"));
		dos.write(0);

		dos.write(outputNameLength);
		dos.write(outputName.getBytes("GBK"));
		dos.write(0);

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

	public String getInputName()
	{
		return inputName;
	}

	public void setInputName(String inputName)
	{
		this.inputName = inputName;
		try
		{
			// If encoding fails, the name is kept but the length keeps its previous value.
			setInputNameLength(inputName.getBytes("GBK").length + 1);
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error(this, e);
		}
	}

	public int getInputNameLength()
	{
		return inputNameLength;
	}

	public void setInputNameLength(int inputNameLength)
	{
		this.inputNameLength = inputNameLength;
	}

	public String getOutputName()
	{
		return outputName;
	}

	public void setOutputName(String outputName)
	{
		this.outputName = outputName;
		try
		{
			setOutputNameLength(outputName.getBytes("GBK").length + 1);
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error(this, e);
		}
	}

	public int getOutputNameLength()
	{
		return outputNameLength;
	}

	public void setOutputNameLength(int outputNameLength)
	{
		this.outputNameLength = outputNameLength;
	}
}
