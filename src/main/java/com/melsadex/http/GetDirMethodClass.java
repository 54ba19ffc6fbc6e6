/*
 * Receives a directory download over an open HTTP stream. readHttpHead consumes the response head
 * and returns its Content-Length, and processReceive then reads records until that many body bytes
 * are consumed. Each record is a 2-byte path length, the path, 8 skipped bytes, an 8-byte file
 * length, 4 skipped bytes and the file bytes. Each path is rebased under serverPath's last
 * directory name and written below savePath: createNewFile handles the first chunk and appendFile
 * the rest, once isInsideDir accepts the canonical target. Every wait polls available() and
 * returns false after 30 s, and the byte counters are static and shared.
 */
package com.melsadex.http;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class GetDirMethodClass {
	private Logger logger = Logger.getLogger(this.getClass());

	public boolean processReceive(DataInputStream in_from_server,
			String savePath, String serverPath) {
		boolean flag = true;
		int timeout = 30 * 1000;
		contentLength = 0;
		tmpLength = 0;
		contentLength = readHttpHead(in_from_server);
		if (contentLength < 0) {
			return false;
		}
		serverPath = MyTools.encodingISOToGB2312(serverPath);
		// dirName is the last segment with its leading slash, ignoring a trailing slash: "/a/b/"
		// gives "/b/" and "/a/b" gives "/b".
		String dirName = serverPath.substring(serverPath.substring(0,
				serverPath.length() - 1).lastIndexOf("/"));
		try {
			while (true) {
				int pathLength = 0;
				String path = null;
				long fileLength = 0;
				long tmpfileLength = 0;
				boolean writable = false;
				// 读取路径名的长度
				for (long begin = System.currentTimeMillis();;) {
					if (in_from_server.available() >= 2) {
						begin = System.currentTimeMillis();
						// The path length is a big-endian signed 16-bit value.
						pathLength = in_from_server.readShort();
						tmpLength += 2;
						break;
					} else {
						long now = System.currentTimeMillis();
						if (now - begin > timeout) {
							return false;
						}
						continue;
					}
				}
				// 读取路径的值，具体值如 /var/mnt/html/test
				for (long begin = System.currentTimeMillis();;) {
					if (in_from_server.available() >= pathLength) {
						begin = System.currentTimeMillis();
						byte[] pathBytes = new byte[pathLength];
						in_from_server.read(pathBytes);
						path = new String(pathBytes);
						// Example with serverPath "/a/b/": "/a/b/x/y.txt" becomes "/b/" plus
						// "x/y.txt". A path without serverPath loses its leading "/" and gets the
						// same prefix.
						if (path.indexOf(serverPath) > -1) {
							path = dirName
									+ path.replace(serverPath, "");
						} else {
							if (path.startsWith("/")) {
								path = path.substring(1, path.length());
							}
							path = dirName + path;
						}
						// A record that resolves outside savePath plus dirName is still read,
						// which keeps the stream aligned, but its bytes are not written.
						writable = isInsideDir(savePath + dirName, savePath
								+ path);
						if (!writable) {
							logger.error("path outside of save directory: "
									+ path);
						}
						tmpLength += pathLength;
						break;
					} else {
						long now = System.currentTimeMillis();
						if (now - begin > timeout) {
							return false;
						}
						continue;
					}
				}
				// 跳过接下来的8字节
				for (long begin = System.currentTimeMillis();;) {
					if (in_from_server.available() >= 8) {
						begin = System.currentTimeMillis();
						in_from_server.readLong();
						tmpLength += 8;
						break;
					} else {
						long now = System.currentTimeMillis();
						if (now - begin > timeout) {
							return false;
						}
						continue;
					}
				}
				// 得到文件长度
				for (long begin = System.currentTimeMillis();;) {
					if (in_from_server.available() >= 8) {
						begin = System.currentTimeMillis();
						fileLength = in_from_server.readLong();
						tmpLength += 8;
						break;
					} else {
						long now = System.currentTimeMillis();
						if (now - begin > timeout) {
							return false;
						}
						continue;
					}
				}
				// 跳过接下来的4字节
				for (long begin = System.currentTimeMillis();;) {
					if (in_from_server.available() >= 4) {
						begin = System.currentTimeMillis();
						in_from_server.readInt();
						tmpLength += 4;
						break;
					} else {
						long now = System.currentTimeMillis();
						if (now - begin > timeout) {
							return false;
						}
						continue;
					}
				}
				// 读取文件内容
				for (long begin = System.currentTimeMillis();;) {
					// Waits only while nothing is buffered and bytes remain. A zero-length record
					// skips the wait and creates an empty file, or a directory when its path ends
					// in "/".
					if (in_from_server.available() == 0
							&& tmpfileLength < fileLength) {
						if (System.currentTimeMillis() - begin > timeout) {
							return false;
						}
						continue;
					}
					begin = System.currentTimeMillis();
					// The first chunk creates or replaces the file; later chunks append to it.
					if (tmpfileLength == 0) {
						byte[] b;
						// The chunk is the smaller of what is buffered and what remains of this
						// file, so a read never asks past the record.
						if (in_from_server.available() >= fileLength) {
							b = new byte[(int) fileLength];
						} else {
							int available = in_from_server.available();
							if (available <= fileLength) {
								b = new byte[available];
							} else {
								b = new byte[(int) fileLength];
							}
						}
						int length = 0;
						length = in_from_server.read(b);
						if (writable) {
							createNewFile(savePath + path, b, length);
						}
						tmpLength += length;
						tmpfileLength += length;
					} else {
						byte[] b;
						if (in_from_server.available() >= fileLength
								- tmpfileLength) {
							b = new byte[(int) (fileLength - tmpfileLength)];
						} else {
							int available = in_from_server.available();
							if (available <= fileLength - tmpfileLength) {
								b = new byte[available];
							} else {
								b = new byte[(int) (fileLength - tmpfileLength)];
							}
						}
						int length = 0;
						length = in_from_server.read(b);
						if (writable) {
							appendFile(savePath + path, b, length);
						}
						tmpLength += length;
						tmpfileLength += length;
					}
					if (fileLength == tmpfileLength) {
						break;
					}
				}

				// The loop ends only when the consumed count, record headers included, equals
				// Content-Length exactly.
				if (contentLength == tmpLength) {
					break;
				}
			}

			logger.info("That's ok");
		} catch (IOException e) {
			logger.error(this,e);
			flag = false;
		}
		return flag;
	}

	/**
	 * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The separator
	 * suffix keeps "/save/dir2" from matching base "/save/dir". A path that cannot be resolved
	 * counts as outside.
	 */
	private boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			logger.error(this, e);
			return false;
		}
	}

	/**
	 * 得到HTTP协议的头
	 * 
	 * @param serverPath
	 * @return
	 */
	public byte[] getHttpHeadByte(String serverPath) {
		// Same request head as the DELETE builder, but with GET: only a Host header and no body.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			String requestLine = "GET " + serverPath + " HTTP/1.1\r\n";
			String host = "Host: " + MyTools.getLocalIP() + "\r\n\r\n";
			out.writeBytes(requestLine);
			out.writeBytes(host);
			out.close();
			byteOut.close();
		} catch (IOException e) {
			logger.error(this,e);
		}

		return byteOut.toByteArray();
	}

	long lastLength = 0;
	String filePathString = null;

	/**
	 * 读掉HTTP协议的头,返回文件数据大小
	 * 
	 * @param in_from_server
	 * @return 头在空行前断开或没有 Content-Length 时为 -1
	 */
	public long readHttpHead(DataInputStream in_from_server) {
		ArrayList list = new ArrayList();
		// Reads one byte at a time until CR LF CR LF, storing each byte boxed in list. Any
		// IOException, including end of stream before the blank line, gives -1.
		while (true) {
			try {

				byte tmp = in_from_server.readByte();
				list.add(tmp);
				if (tmp == 13) {
					byte tmp1 = in_from_server.readByte();
					list.add(tmp1);
					if (tmp1 == 10) {
						byte tmp2 = in_from_server.readByte();
						list.add(tmp2);
						if (tmp2 == 13) {
							byte tmp3 = in_from_server.readByte();
							list.add(tmp3);
							if (tmp3 == 10) {
								break;
							}
						}
					}
				}
			} catch (IOException e) {
				logger.error(this,e);
				return -1;
			}
		}
		byte[] b = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			Byte x = (Byte) list.get(i);
			b[i] = x.byteValue();
		}
		String httpHead = new String(b);

		// Content-Length
		if (httpHead.indexOf("Content-Length: ") == -1) {
			return -1;
		}
		int index = httpHead.indexOf("Content-Length: ")
				+ "Content-Length: ".length();
		String tmp = httpHead.substring(index);
		String[] lines = tmp.split("\r\n");
		// The value is the text after "Content-Length: " up to the next CRLF, so "Content-Length:
		// 1024\r\n" gives 1024. The match is case-sensitive.
		long length = Long.parseLong(lines[0]);
		logger.info("httpHead = " + httpHead);
		return length;
	}

	/**
	 * 创建新文件
	 * 
	 * @param filePath
	 * @param fileContent
	 * @param length
	 */
	public void createNewFile(String filePath, byte[] fileContent, int length) throws IOException {
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
		// A path ending in "/" becomes a directory and the content is ignored. Otherwise missing
		// parents are created before length bytes are written.
		if (filePath.endsWith("/")) {
			new File(filePath).mkdirs();
		} else {
			FileOutputStream fos;
			try {
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				f.createNewFile();
				fos = new FileOutputStream(f);
				fos.write(fileContent, 0, length);
				fos.flush();
				fos.close();
				fos = null;
				f = null;
			} catch (IOException e) {
				logger.error(this,e);
				throw e;
			}
		}
	}

	/**
	 * 向文件追加内容
	 * 
	 * @param filePath
	 * @param fileContent
	 * @param length
	 */
	public void appendFile(String filePath, byte[] fileContent, int length) throws IOException {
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
			logger.error(this,e);
			throw e;
		}
		fos = null;
		f = null;
	}

	/**
	 * Body bytes consumed so far and the expected Content-Length of the current processReceive.
	 * Both are static, so all instances share them.
	 */
	public static long tmpLength = 0;
	public static long contentLength = 0;
}
