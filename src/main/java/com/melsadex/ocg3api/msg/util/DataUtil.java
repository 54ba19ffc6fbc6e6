/*
 * Converts fixed-size, zero-terminated byte fields to and from strings in the platform default
 * charset, and splits a reply buffer made of concatenated length-prefixed frames. decode walks the
 * buffer frame by frame and throws IOException on a truncated or undersized frame. It skips frames
 * whose ID differs from msg_ack's header ID and passes each matching frame, length prefix
 * included, to msg_ack.decode until msg_ack reports it is finished.
 */
package com.melsadex.ocg3api.msg.util;

import com.melsadex.ocg3api.message.AbstractMsg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 *<p>Description: 数据处理相关的工具类</p> 
 *
 *
 */
public class DataUtil {
	private static Logger logger = Logger.getLogger(DataUtil.class);
	/**
	 * <p>Description: 判断是否为空，只判断是否全部为0</p>
	 * @param data
	 * @return
	 */
	public static boolean isNull(byte[] data) {
		// Every byte is checked, so an empty array counts as null.
		boolean bNull = true;
		for (int i = 0; i < data.length; i++) {
			if (data[i] != 0) {
				bNull = false;
			}
		}
		return bNull;
	}

	public static String getString(byte[] data) {
		// 没有结束符0时取整个数组
		int length = data.length;
		// Stops at the first zero byte, e.g. {65,66,0,67} gives "AB".
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0) {
				length = i;
				break;
			}
		}
		byte[] real = new byte[length];
		System.arraycopy(data, 0, real, 0, length);
		return new String(real);
	}
	
	public static void decode(byte[] ack, AbstractMsg msg_ack) throws IOException {
		int offset = 0;
		while (offset < ack.length) {
			int begin = offset;
			if (ack.length - begin < 2 + MsgConstant.MSG_HEAD_LENGTH) {
				throw new IOException("Incomplete message header at offset " + begin);
			}
			// Big-endian length of everything after these two bytes; 0x00 0x0C gives 12, a 14-byte
			// frame with a 4-byte body. Values above 0x7FFF turn negative through the short cast
			// and fail the next check.
			short msgLen = (short) (((ack[offset++] << 8) | (ack[offset++] & 0xff)));
			if (msgLen < MsgConstant.MSG_HEAD_LENGTH || msgLen + 2 > ack.length - begin) {
				throw new IOException("Invalid message length " + msgLen + " at offset " + begin);
			}
			offset += 4;
			int msgID = ((ack[offset++] << 24) | (ack[offset++] << 16) | (ack[offset++] << 8) | (ack[offset++] & 0xff));
			// offset now points at the next frame, so continue skips this one.
			offset += (msgLen - MsgConstant.MSG_HEAD_LENGTH);

			if (msgID != msg_ack.getHeader().getMsgID())
				continue;

			byte[] msgBytes = new byte[msgLen + 2];
			System.arraycopy(ack, begin, msgBytes, 0, msgLen + 2);
			msg_ack.decode(msgBytes);
			if (msg_ack.isFinish())
				break;
		}
	}
	
	/**
	 * Result is zero-padded to len; a string whose encoding exceeds len makes arraycopy throw.
	 */
	public static byte[] fillData(int len, String s) {
		byte[] data = new byte[len];
		if (s != null) {
			System.arraycopy(s.getBytes(), 0, data, 0, s.getBytes().length);
		}

		return data;
	}
	
	public static String encodingISOString(String s){
		try {
			return new String(s.getBytes(), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			logger.error(DataUtil.class,e);
			return s;
		} 
	}
	
	public static String encodingGBKString(String s){
		try {
			return new String(s.getBytes(), "GBK");
		} catch (UnsupportedEncodingException e) {
			logger.error(DataUtil.class,e);
			return s;
		} 
	}
	
}
