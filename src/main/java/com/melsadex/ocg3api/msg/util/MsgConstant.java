package com.melsadex.ocg3api.msg.util;

public class MsgConstant {
	/**
	 * Bytes after the length field: four skipped bytes, then the four-byte message ID.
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
