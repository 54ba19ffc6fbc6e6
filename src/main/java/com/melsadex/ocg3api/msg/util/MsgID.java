/*
 * Integer codes for message types, grouped by high hex digit per subject: 0x0X accounts, 0x1X
 * inputs, 0x2X outputs, 0x3X input-output links, 0x4X list queries, 0x5X notifications and server
 * time, 0x6X network and TS info, 0x7X logs, 0x8X rates and TS recording, and codes from 0x110
 * upward for single operations. All values are distinct.
 */
package com.melsadex.ocg3api.msg.util;

/**
 * <p>Description: 消息ID</p>
 *
 * 
 */
public class MsgID {
	/**
	 * DataUtil.decode reads a frame's ID as four bytes, so codes wider than one byte, up to 0x501
	 * here, fit.
	 */
	public final static int MSG_ADD_ACCOUNT=0x01;	//账户
	public final static int MSG_REMOVE_ACCOUNT=0x02;
	public final static int MSG_MODIFY_ACCOUNT=0x03;
	public final static int MSG_CHECK_ACCOUNT=0x04;
	
	// --input
	public final static int MSG_ADD_INPUT=0x10;
	public final static int MSG_REMOVE_INPUT=0x11;
	public final static int MSG_MODIFY_INPUT=0x12;
	//--output
	public final static int MSG_ADD_OUTPUT=0x20;
	public final static int MSG_REMOVE_OUTPUT=0x21;
	public final static int MSG_MODIFY_OUTPUT=0x22;
	public final static int MSG_START_OUTPUT=0x23;
	public final static int MSG_STOP_OUTPUT=0x24;
	//--连接
	public final static int MSG_LINK_INPUT_OUTPUT=0x30;
	public final static int MSG_UNLINK_INPUT_OUTPUT=0x31;
	//--获取列表
	public final static int MSG_GET_INPUT_LIST=0x40;
	public final static int MSG_GET_OUTPUT_LIST=0x41;
	public final static int MSG_GET_ACCOUNT_LIST=0x42;
	public final static int MSG_GET_ALL_LINK_LIST=0x43;
	//--获取特定信息
	public final static int MSG_GET_INPUT = 0x13;
	
	public final static int MSG_SET_OCG_NETWORKINFO=0x60;
	public final static int MSG_GET_OCG_NETWORKINFO=0x61;
	
	/**
	 * TS queries share the 0x6X block with network info, leaving 0x62 to 0x64 unassigned.
	 */
	public final static int MSG_GET_OCG_TS_INFO=0x65;
	public final static int MSG_GET_OCG_NVOD_TS_INFO=0x66;
	
	//--log
	public final static int MSG_START_LOG=0x70;
	public final static int MSG_STOP_LOG=0x71;
	public final static int MSG_GET_LOG=0x72;
	
	//--rate
	public final static int MSG_START_RATE=0x80;
	public final static int MSG_STOP_RATE=0x81;
	public final static int MSG_GET_RATE=0x82;
	
	/**
	 * Recording codes follow the rate codes in the 0x8X block.
	 */
	public final static int MSG_START_RECORD_TS = 0x85;
	public final static int MSG_SEND_RECORD_INFO = 0x86;
	//获取检定卡信息
	public final static int MSG_GET_CARD_INFO=0x110;
	//获取其他ts信息
	public final static int MSG_GET_OTHER_TS = 0x120;
	//设置其他ts信息
	public final static int MSG_SET_OTHER_TS = 0x121;
	//更新备份配置文件
	public final static int MSG_GEN_CONFIGBAK = 0x130;
	//发送AOC.xml文件
	public final static int MSG_SEND_AOC_XML = 0x301;
	
	//心跳包 NTY
	public final static int MSG_HEARBEAT_NTY = 0x50;
	//client 关闭 NTY
	public final static int MSG_CLIENT_CLOSE_NTY = 0x51;
	//更改配置刷新客户端&&AC
	public final static int MSG_REFRESH_CLIENT_NTY = 0x52;
	//获取服务器时间
	public final static int MSG_GET_SERVER_TIME = 0x53;
	//网卡地址获取
	public final static int MSG_GET_NIC_ADDRESS = 0x400;
	//授权
	public final static int MSG_GET_AUTHOR = 0x501;
	
	
	/**
	 * Not final, unlike the codes above; begins at 100.
	 */
	public static long MSG_IDX = 100;
}
