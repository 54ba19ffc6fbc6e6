package com.melsadex.ocg3api.msg.util;

public class MsgConstant {
	/**
	 * Bytes that a frame's length field counts beyond the body: msgID and msgIDX in a control
	 * frame, four skipped bytes and the message ID in the frames DataUtil.decode reads.
	 */
	public final static int MSG_HEAD_LENGTH = 8;
	public static String Separator = "@@@@@";
	public static String Separator_Other = "%%%%%";
	public static String GroupsFileName = "groups.xml";
	public static String MetaInf = "/META-INF/";
	public static String Oc = "OC/";
	public static String Config_Path = "config/";
	
	//设置ac或者ts要回请求消息
	public static int isNeedRefreshClient = -1;
	//记录一次ts播放的返回
	public static int isRecordTsSuccess = -2;
}
