package com.melsadex.ocg3api.message;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 抽象消息类
 *
 */
public abstract class AbstractMsg {
	/**
	 * Named after the runtime subclass, so log lines show the concrete message type.
	 */
	public final Logger logger = Logger.getLogger(this.getClass());
	public MsgHeader header;
	/**
	 * The header is created here so that subclass constructors can set msgID and msgIDX on it.
	 */
	public AbstractMsg(){
		header = new MsgHeader();
	}
	/**
	 * 将消息对象转换成字节数组
	 * @return 字节数组
	 * @throws IOException 
	 */
	public abstract byte[] getBytes() throws IOException;
	/**
	 * 将字节数组转换成消息对象
	 * @param recvBuff   字节数组
	 * @throws IOException	
	 */
	public abstract void decode(byte[] recvBuff) throws IOException;
	/**
	 * 校验对象成员
	 * @return 校验结果
	 */
	public abstract boolean check();
	/**
	 * 执行是否结束
	 * @return
	 */
	public abstract boolean isFinish();
	/**
	 * 获取消息头
	 * @return
	 */
	public MsgHeader getHeader(){
		return header;
	}
	/**
	 * 解析消息体
	 * @param bodyBuff
	 */
	public void decodebody(byte[] bodyBuff) throws IOException{}
	/**
	 * 获取消息结果（用于应答）
	 * @return
	 */
	public int getResult(){
		// Default for messages that carry no result code: 0xffff, that is 65535.
		return 0xffff;
	}
	/**
	 * 获取对象（用于应答）
	 * @return
	 */
	public Object getObject(){
		return null;
	}
}
