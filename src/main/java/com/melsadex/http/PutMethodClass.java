/*
 * Builds the raw PUT header for a folder upload and streams the folder in the entry format given
 * in the class comment. One walk, sendDir, serves both purposes. With a null stream it only sums
 * entry sizes for getTotalPathLength, so the body length is known before any byte is sent; with
 * out_to_server it writes the entries. The stream must be set through setOut_to_server before
 * buildAppTreeTwo is called.
 */
package com.melsadex.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * PUT 方法：请求头，以及把本地目录按目录传送格式写给服务器。每一项依次为：short 路径长度，
 * 路径（服务器全路径，目录以 "/" 结尾），long 修改时间，long 文件长度（目录为 0），int 0，文件内容。
 */
public class PutMethodClass {

	private static Logger logger = Logger.getLogger(PutMethodClass.class);
	private static DataOutputStream out_to_server;
	/**
	 * 已发送的目录数据字节数
	 */
	public static long realtimeDataLength = 0;

	public static void setOut_to_server(DataOutputStream out) {
		out_to_server = out;
	}

	public static byte[] getPutHttpHeadByte(String serverPath, long length) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			// The request line and Content-Length come first. The Host line carries the local
			// address and ends with the blank line that closes the header, so the body can follow
			// the returned bytes directly.
			String put = "PUT " + serverPath + " HTTP/1.1\r\n";
			String contentLength = "Content-Length: " + length + "\r\n";
			String host = "Host: " + MyTools.getLocalIP() + "\r\n\r\n";
			out.write(put.getBytes());
			out.writeBytes(contentLength);
			out.writeBytes(host);
			out.close();
			byteOut.close();
		} catch (IOException e) {
			logger.error(PutMethodClass.class, e);
		}
		return byteOut.toByteArray();
	}

	/**
	 * 目录传送的总字节数，即 buildAppTreeTwo 写出的字节数
	 */
	public static long getTotalPathLength(String localPath, String serverPath, String dirName,
			boolean isContainRootDirName) {
		try {
			// isRoot is true and rootPath equals localPath, matching the writing call, so both
			// walks cover the same entries; a failure yields 0.
			return sendDir(localPath, serverPath, dirName, localPath, true, isContainRootDirName, null);
		} catch (IOException e) {
			logger.error(PutMethodClass.class, e);
			return 0;
		}
	}

	/**
	 * 把目录 dirPath 写给服务器；rootPath 为传送的根目录，isRoot 表示 dirPath 就是根目录
	 */
	public static void buildAppTreeTwo(String dirPath, String serverPath, String dirName, String rootPath,
			boolean isRoot, boolean isContainRootDirName) {
		try {
			sendDir(dirPath, serverPath, dirName, rootPath, isRoot, isContainRootDirName, out_to_server);
			out_to_server.flush();
		} catch (IOException e) {
			logger.error(PutMethodClass.class, e);
		}
	}

	/**
	 * 写出（out 为 null 时只计算）一个目录及其下所有项，返回字节数
	 */
	private static long sendDir(String dirPath, String serverPath, String dirName, String rootPath,
			boolean isRoot, boolean isContainRootDirName, DataOutputStream out) throws IOException {
		File dir = new File(dirPath);
		// dirName 已由 MyTools.encodingISOString 转换，这里还原成原来的字符
		String base = serverPath.endsWith("/") ? serverPath.substring(0, serverPath.length() - 1) : serverPath;
		if (isContainRootDirName) {
			base = base + "/" + new String(dirName.getBytes("ISO-8859-1"));
		}
		String root = new File(rootPath).getAbsolutePath();
		long length = 0;
		// The transfer root gets its own entry only when its name is part of the server path.
		// Deeper folders always get one, so empty folders are recreated. Example: with root
		// /tmp/lib, serverPath "/content/video" and no name, sub becomes "/content/video/sub/" and
		// sub/y.jar becomes "/content/video/sub/y.jar".
		if (!isRoot || isContainRootDirName) {
			length += sendEntry(dir, base + dir.getAbsolutePath().substring(root.length()).replace('\\', '/') + "/", out);
		}
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable folder, so the entry written
		// above is all that counts.
		if (files == null) {
			return length;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				length += sendDir(f.getPath(), serverPath, dirName, rootPath, false, isContainRootDirName, out);
			} else {
				length += sendEntry(f, base + f.getAbsolutePath().substring(root.length()).replace('\\', '/'), out);
			}
		}
		return length;
	}

	private static long sendEntry(File f, String path, DataOutputStream out) throws IOException {
		// The length prefix counts the path's bytes in the platform charset, not its characters.
		// The return value adds the file size even when nothing is written, so both passes agree:
		// "/up/b.ts" with 4 bytes of content gives 2 + 8 + 20 + 4 = 34.
		byte[] pathBytes = path.getBytes();
		long fileLength = f.isDirectory() ? 0 : f.length();
		if (out != null) {
			out.writeShort(pathBytes.length);
			out.write(pathBytes);
			out.writeLong(f.lastModified());
			out.writeLong(fileLength);
			out.writeInt(0);
			// realtimeDataLength grows by the entry header and then by each chunk as it leaves;
			// nothing in this class resets it.
			realtimeDataLength += 2 + pathBytes.length + 20;
			if (!f.isDirectory()) {
				FileInputStream fis = new FileInputStream(f);
				byte[] buffer = new byte[1024 * 64];
				int len;
				while ((len = fis.read(buffer)) > 0) {
					out.write(buffer, 0, len);
					realtimeDataLength += len;
				}
				fis.close();
			}
		}
		return 2 + pathBytes.length + 20 + fileLength;
	}
}
