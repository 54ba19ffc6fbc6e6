package com.melsadex.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class DelMethodClass {

	private static Logger logger = Logger.getLogger(DelMethodClass.class);

	public synchronized static byte[] getDelHttpHeadByte(String serverPath) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			String put = "DELETE " + serverPath + " HTTP/1.1\r\n";
			String Host = "Host: " + MyTools.getLocalIP() + "\r\n\r\n";
			out.writeBytes(put);
			out.writeBytes(Host);
			out.close();
			byteOut.close();
		} catch (IOException e) {
			logger.error(DelMethodClass.class, e);
		}
		return byteOut.toByteArray();
	}

}
