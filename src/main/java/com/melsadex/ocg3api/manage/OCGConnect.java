/*
 * Singleton client connection to an OCG server. connect opens a socket and starts a ReceiveThread.
 * sendAndReceiveMsg writes a request frame and polls a shared map until ReceiveThread files the
 * reply under the request's ID:index key, and disconnect tears both down. connect must run before
 * any send, and the map, streams and thread are replaced on every connect.
 */
package com.melsadex.ocg3api.manage;

import com.melsadex.ocg3api.exception.TimeOutException;
import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.message.MsgHeartbeat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class OCGConnect {
	private Logger logger = Logger.getLogger(this.getClass());
	private Socket socket;
	private DataInputStream in_from_server;
	private DataOutputStream out_to_server;
	/**
	 * Milliseconds; used both as the socket connect timeout and as the reply wait limit for
	 * non-heartbeat requests.
	 */
	private int timeOut = 60000;
	private int heartTimeOut = 60000;
	/**
	 * Reply mailbox keyed "msgID:msgIDX"; values are decoded objects, boxed result codes or the
	 * string "heart".
	 */
	private Map<Object, Object> map;
	private ReceiveThread receive;

	public String host;
	public String port;

	private OCGConnect() {

	}

	private OCGConnect(String host, String port) {
		this.host = host;
		this.port = port;
	}

	private static OCGConnect instance = null;

	/**
	 * Lazily creates the instance under the class lock; the no-argument constructor leaves host
	 * and port null.
	 */
	public synchronized static OCGConnect getInstance() {
		if (instance == null) {
			instance = new OCGConnect();
		}
		return instance;
	}

	/**
	 * 判断当前是否连接
	 * 
	 * @param host
	 *            String
	 * @return boolean
	 * @throws IOException
	 */
	public boolean connect(String host) throws IOException {
		// Uses port 5001 when none is given.
		return this.connect(host, 5001);
	}

	/**
	 * 判断当前是否连接
	 * 
	 * @param host
	 *            String
	 * @param port
	 *            int 端口
	 * @return boolean
	 * @throws IOException
	 */
	public boolean connect(String host, int port) throws IOException {
		socket = new Socket();
		// Each connect makes a new map, so replies still pending from an earlier connection are
		// dropped. ReceiveThread puts into it while senders poll it, so every access locks it.
		this.map = Collections.synchronizedMap(new HashMap());
		socket.connect(new InetSocketAddress(host, port), this.timeOut);
		in_from_server = new DataInputStream(socket.getInputStream());
		out_to_server = new DataOutputStream(socket.getOutputStream());
		if (socket.isConnected()) {
			receive = new ReceiveThread(in_from_server);
			receive.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据消息协议返回相应的对象号结果
	 * 
	 * @param msg_req
	 *            AbstractMsg 发送的请求消息对象
	 * @return Object
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws TimeOutException
	 */
	public Object sendAndReceiveMsg(AbstractMsg msg_req)
			throws IOException, InterruptedException, TimeOutException {
		// Locking the stream keeps two concurrent requests from interleaving their bytes within
		// one frame.
		synchronized (out_to_server) {
			this.out_to_server.write(msg_req.getBytes());
			this.out_to_server.flush();
		}
		Object result = null;
		String key = msg_req.getHeader().getMsgID() + ":"
				+ msg_req.getHeader().getMsgIDX();
		// Polls every 2 ms until the key appears or the limit passes; with the default 60000 ms
		// that is at most about 30000 checks before TimeOutException.
		long begin = System.currentTimeMillis();
		boolean flag = true;
		while (flag) {
			long now = System.currentTimeMillis();
			if (msg_req instanceof MsgHeartbeat) {
				if (now - begin > this.heartTimeOut) {
					logger.info("socket is connected " + socket.isConnected());
					flag = false;
					throw new TimeOutException("接收心跳消息超时！");
				}
			} else {
				if (now - begin > this.timeOut) {
					logger.info("socket is connected " + socket.isConnected());
					flag = false;
					throw new TimeOutException("接收消息超时！");
				}
			}
			// Removing the entry after reading lets the same ID:index key be used by a later
			// request.
			if (this.map.containsKey(key)) {
				result = this.map.get(key);
				logger.info("OCGConnect result=" + result);

				synchronized (this.map) {
					this.map.remove(key);
				}
				break;
			} else {
				// 等待
				Thread.sleep(2);
			}
		}
		return result;
	}

	/**
	 * 测试心跳包
	 * 
	 * @return boolean 心跳包交互超时将判为连接不可用
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws TimeOutException
	 */
	public boolean checkHeartbeatMsg()
			throws IOException, InterruptedException, TimeOutException {
		MsgHeartbeat msg_req = new MsgHeartbeat();
		// True only when ReceiveThread filed the string "heart", which it does for a heartbeat
		// frame with an empty body.
		Object obj = this.sendAndReceiveMsg(msg_req);
		if (obj == null) {
			return false;
		}
		String str = obj.toString();
		if (str.equals("heart")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 断开连接(socket及各个流)
	 * 
	 * @throws IOException
	 */
	public void disconnect() throws IOException {
		// The receive flag is cleared first, so the loop leaves at its next check; a read already
		// under way may still end in a logged IOException once the socket closes.
		stopReceive();
		OCGManager.getInstance().clearAllApiBuffer();
		socket.close();

		in_from_server.close();
		out_to_server.close();
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * 添加消息接收队列
	 * 
	 * @param key
	 *            String
	 * @param result
	 *            Object
	 */
	protected void addMsgAck(String key, Object result) {
		// A duplicate key is only logged; the put below overwrites the older unclaimed reply.
		if (this.map.containsKey(key)) {
			logger.info("map 中已存在一个key = " + key + "的响应消息！");
		}
		synchronized (this.map) {
			this.map.put(key, result);
		}
	}

	public int getHeartTimeOut() {
		return heartTimeOut;
	}

	public void setHeartTimeOut(int heartTimeOut) {
		this.heartTimeOut = heartTimeOut;
	}

	public void stopReceive() {
		receive.stopReceive();
	}
}
