/*
 * Wraps one TCP connection to a server. The constructor connects with a timeout, wraps the
 * socket's streams and hands the output stream to PutMethodClass. send writes raw request bytes,
 * and receive polls the input until bytes arrive, then parses the three-digit status after
 * "HTTP/1.1 ". receive closes the connection before returning, so one instance serves one request
 * and response; a timeout throws instead. Every method except the constructor and isConnected is
 * synchronized on the instance, so send, receive and disconnect do not interleave.
 */
package com.melsadex.http;

import com.melsadex.ocg3api.exception.TimeOutException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Connect {

	private Logger logger = Logger.getLogger(this.getClass());
	Socket socket = null;
	private int timeOut = 5 * 1000;
	/**
	 * Longest wait in milliseconds (10 s) that receive allows for input before it throws
	 * TimeOutException.
	 */
	private int heartTimeOut = 10 * 1000;
	private DataInputStream in_from_server;
	private DataOutputStream out_to_server;
	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * timeOut is in milliseconds, and connect throws an IOException if it expires or fails.
	 * PutMethodClass then keeps a static reference to this socket's output stream.
	 */
	public Connect(String host, int port, int timeOut) throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeOut);
		in_from_server = new DataInputStream(socket.getInputStream());
		out_to_server = new DataOutputStream(socket.getOutputStream());
		PutMethodClass.setOut_to_server(out_to_server);
	}

	/**
	 * 断开连接
	 * 
	 * @throws IOException
	 */
	public synchronized void disconnect() throws IOException {
		// Streams are closed and cleared before the socket, so a repeated call skips them. The
		// socket field stays non-null after closing.
		if (this.in_from_server != null) {
			this.in_from_server.close();
			this.in_from_server = null;
		}
		if (this.out_to_server != null) {
			this.out_to_server.close();
			this.out_to_server = null;
		}
		if (this.socket != null) {
			this.socket.close();
		}
	}

	public boolean isConnected() {
		// Socket.isConnected stays true after close once a connection was made, so this does not
		// show whether the link is still open.
		return socket.isConnected();
	}

	/**
	 * 发送消息
	 * 
	 * @param b
	 */
	public synchronized void send(byte[] b) {
		try {
			// Each missing precondition is logged and the call returns without writing. IO
			// failures are also logged rather than thrown, so the caller gets no signal either
			// way.
			if (out_to_server == null) {
				log.error("OCG API Error1:out_to_server is null!");
				return;
			}
			if (socket == null) {
				log.error("OCG API Error1:socket is null!");
				return;
			}
			if (b == null) {
				log.error("OCG API Error1:data is null!");
				return;
			}
			if (socket.isConnected()) {
				this.out_to_server.write(b, 0, b.length);
				this.out_to_server.flush();
				// The payload is logged after decoding it with the platform charset.
				logger.info("send : " + new String(b));
			}
		} catch (IOException e) {
			logger.error(this, e);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param b
	 * @param len
	 */
	public synchronized void send(byte[] b, int len) {
		try {
			if (out_to_server == null) {
				log.error("OCG API Error2:out_to_server is null!");
				return;
			}
			if (socket == null) {
				log.error("OCG API Error2:socket is null!");
				return;
			}
			if (b == null) {
				log.error("OCG API Error2:data is null!");
				return;
			}
			if (socket.isConnected()) {
				// Only the first len bytes are written, and len must fit within b. Otherwise write
				// throws IndexOutOfBoundsException, which this catch does not handle.
				this.out_to_server.write(b, 0, len);
				this.out_to_server.flush();
			}
		} catch (IOException e) {
			logger.error(this, e);
		}
	}

	/**
	 * 接收消息
	 * 
	 * @return
	 * @throws IOException
	 * @throws TimeOutException
	 */
	public synchronized int receive() throws IOException, TimeOutException {
		int result = -1;
		long begin = System.currentTimeMillis();
		// Polls available() without sleeping until data arrives, heartTimeOut passes or the input
		// stream has been cleared.
		while (this.socket.isConnected()) {
			long now = System.currentTimeMillis();
			if (now - begin > heartTimeOut) {
				logger.info("接收消息超时！");
				throw new TimeOutException();
			}
			if (this.in_from_server != null) {
				int size = this.in_from_server.available();
				if (size > 0) {// 说明有数据可读,直接往下走。
					begin = System.currentTimeMillis();
					byte[] b = new byte[size];
					// Takes only what is already buffered in a single read, so the status line
					// must be in that chunk. Example: "HTTP/1.1 201 Created" puts index at 9 and
					// gives status 201.
					int length = this.in_from_server.read(b);
					String head = new String(b);
					logger.info("receive head = " + head);
					String prefix = "HTTP/1.1 ";
					int index = head.indexOf(prefix)
							+ prefix.length();
					String statusCode = head.substring(index, index + 3);
					logger.info("length = " + length);
					logger.info("result = " + statusCode);
					result = Integer.parseInt(statusCode);
					break;
				} else {
					continue;
				}
			} else {
				// A cleared input stream ends the loop with result still -1.
				break;
			}
		}
		// Closing here makes the connection single-use; -1 means no response was read.
		this.disconnect();
		return result;
	}

	/**
	 * 传送一个目录的所有文件
	 * 
	 * @param dirPath
	 * @param serverPath
	 * @param dirName
	 */
	public synchronized void sendDirContent(String dirPath, String serverPath,
			String dirName, boolean isContainRootDirName) {
		PutMethodClass.buildAppTreeTwo(dirPath, serverPath, dirName, dirPath,
				true, isContainRootDirName);
	}

	/**
	 * 获得输出流
	 * 
	 * @return
	 */
	public synchronized DataOutputStream getOut_to_server() {
		return out_to_server;
	}

	/**
	 * 设置输出流
	 * 
	 * @param out_to_server
	 */
	public synchronized void setOut_to_server(DataOutputStream out_to_server) {
		// Replacing a stream does not touch the socket or the stream already given to
		// PutMethodClass.
		this.out_to_server = out_to_server;
	}

	/**
	 * 获得输入流
	 */
	public synchronized DataInputStream getIn_from_server() {
		return in_from_server;
	}

	/**
	 * 设置输入流
	 * 
	 * @param in_from_server
	 */
	public synchronized void setIn_from_server(DataInputStream in_from_server) {
		this.in_from_server = in_from_server;
	}
}
