/*
 * Downloads one file over an open HTTP stream. getHttpHeadByte builds the GET head.
 * dealwithReceive reads buffer-sized chunks and takes Content-Length from the head in the first
 * chunk. It writes the rest of that chunk to a new file and appends later chunks until the body
 * byte count equals Content-Length. Progress is kept in static fields that dealwithReceive resets,
 * and that method is synchronized on the class. A missing Content-Length, an IO error or 30 s
 * without bytes returns false.
 */
package com.melsadex.http;

import com.melsadex.http.util.HttpCommon;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class GetFileMethodClass {
	private static Logger logger = Logger.getLogger(GetFileMethodClass.class);

	public static byte[] getHttpHeadByte(String serverPath) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			String requestLine = "GET " + serverPath + " HTTP/1.1\r\n";
			String range = "Accept-Ranges: bytes=50\r\n";
			String host = "Host: " + MyTools.getLocalIP() + "\r\n\r\n";
			out.writeBytes(requestLine);
			out.writeBytes(host);
			out.close();
			byteOut.close();
		} catch (IOException e) {
			logger.error(GetFileMethodClass.class, e);
		}

		return byteOut.toByteArray();
	}

	public static synchronized boolean dealwithReceive(
			DataInputStream in_from_server, String savePath) {
		byte[] buffer = new byte[HttpCommon.getInstance().bufferSize];
		int count = 0;
		tmpLength = 0;
		contentLength = 0;
		try {
			int bytesRead;
			long begin = System.currentTimeMillis();
			do {
				if ((bytesRead = in_from_server.read(buffer)) > 0) {
					begin = System.currentTimeMillis();
					int bodyBegin;
					// The head must fit in the first read, since bodyBegin is sought only there.
					// Example: a 4096-byte first read whose head ends at offset 120 gives
					// bodyBegin 124 and writes and counts 3972 body bytes.
					if (count == 0) {
						String firstBuffer = new String(buffer);
						bodyBegin = firstBuffer.indexOf("\r\n\r\n") + 4;
						contentLength = getContentLength(firstBuffer, bodyBegin);
						if (contentLength < 0) {
							return false;
						}
						createNewFile(savePath, buffer, bodyBegin, bytesRead);
						count++;
						tmpLength += bytesRead - bodyBegin;
					} else {
						appendFile(savePath, buffer, bytesRead);
						count++;
						tmpLength += bytesRead;
					}
				} else {
					long now = System.currentTimeMillis();
					if (now - begin > 30 * 1000) {
						return false;
					}
				}
			} while (contentLength != tmpLength);
		} catch (FileNotFoundException e) {
			logger.error(GetFileMethodClass.class, e);
			return false;
		} catch (IOException e) {
			logger.error(GetFileMethodClass.class, e);
			return false;
		}
		return true;
	}

	/**
	 * Looks for the header only before bodyBegin, then reads the number up to the next CRLF, so
	 * "Content-Length: 512\r\n" yields 512.
	 */
	public static long getContentLength(String firstBuffer, int bodyBegin) {
		// Content-Length; -1 when the head has none
		if (firstBuffer.substring(0, bodyBegin).indexOf("Content-Length: ") == -1) {
			return -1;
		}
		int index = firstBuffer.indexOf("Content-Length: ")
				+ "Content-Length: ".length();
		String tmp = firstBuffer.substring(index, bodyBegin);
		String[] lines = tmp.split("\r\n");
		return Long.parseLong(lines[0]);
	}

	public static void createNewFile(String filePath, byte[] fileContent,
			int bodyBegin, int len) throws IOException {
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos;
		try {
			f.createNewFile();
			fos = new FileOutputStream(f);
			// Writes only bytes bodyBegin to len-1 of the buffer, dropping the head; any old file
			// was deleted and recreated first.
			fos.write(fileContent, bodyBegin, len - bodyBegin);
			fos.flush();
			fos.close();
			fos = null;
			f = null;
		} catch (IOException e) {
			logger.error(GetFileMethodClass.class, e);
			throw e;
		}
	}

	/**
	 * Appends the first length bytes of the buffer. Errors are logged and rethrown, so
	 * dealwithReceive returns false.
	 */
	public static void appendFile(String filePath, byte[] fileContent, int length) throws IOException {
		File f = new File(filePath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f, true);
			if (!f.exists()) {
				JOptionPane.showMessageDialog(null, "文件不存在！");
				return;
			}

			fos.write(fileContent, 0, length);
			fos.flush();
			fos.close();
			fos = null;
		} catch (IOException e) {
			logger.error(GetFileMethodClass.class, e);
			throw e;
		}
		fos = null;
		f = null;
	}

	/**
	 * Body bytes written so far for the current download. The field is public and static, so it
	 * can be read while dealwithReceive runs.
	 */
	public static long tmpLength = 0;

	public static long contentLength = 0;
}
