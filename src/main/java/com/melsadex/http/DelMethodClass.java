/*
 * Builds the bytes of a body-less HTTP/1.1 DELETE request for a server path. The Host header
 * carries the local IP from MyTools, and a blank line ends the head. The method is static and
 * synchronized on the class.
 */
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
			String requestLine = "DELETE " + serverPath + " HTTP/1.1\r\n";
			String host = "Host: " + MyTools.getLocalIP() + "\r\n\r\n";
			// writeBytes keeps only the low byte of each char, so serverPath must already be
			// single-byte text.
			out.writeBytes(requestLine);
			out.writeBytes(host);
			out.close();
			byteOut.close();
		} catch (IOException e) {
			logger.error(DelMethodClass.class, e);
		}
		return byteOut.toByteArray();
	}

}
