/*
 * Maps a decoded message header to an empty acknowledgement object of the matching type, which the
 * caller then fills by decoding the frame body. ReceiveThread calls getMsg once per frame header.
 * It discards the frame when it gets null, and otherwise routes the decoded result by the object's
 * class. Most acks take the header's message ID and index, so the reply can be filed under its
 * request's ID:index key; the variable-length ones also take the header's length field.
 */
package com.melsadex.ocg3api.manage;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.message.MsgHeader;
import com.melsadex.ocg3api.message.MsgHeartbeat;
import com.melsadex.ocg3api.message.MsgRefreshClientAck;
import com.melsadex.ocg3api.message.account.MsgAddAccountAck;
import com.melsadex.ocg3api.message.account.MsgCheckAccountAck;
import com.melsadex.ocg3api.message.account.MsgDelAccountAck;
import com.melsadex.ocg3api.message.account.MsgGetAllAccountAck;
import com.melsadex.ocg3api.message.account.MsgModifyAccountAck;
import com.melsadex.ocg3api.message.author.MsgGetAuthorAck;
import com.melsadex.ocg3api.message.broadcast.MsgStartOutputAck;
import com.melsadex.ocg3api.message.broadcast.MsgStopOutputAck;
import com.melsadex.ocg3api.message.cardinfo.MsgGetCardInfoAck;
import com.melsadex.ocg3api.message.cardinfo.MsgGetNICAddressAck;
import com.melsadex.ocg3api.message.closeclient.MsgCloseClientAck;
import com.melsadex.ocg3api.message.configbak.MsgGenerateConfigbakAck;
import com.melsadex.ocg3api.message.configbak.MsgSendAocXmlAck;
import com.melsadex.ocg3api.message.input.MsgAddInputAck;
import com.melsadex.ocg3api.message.input.MsgDelInputAck;
import com.melsadex.ocg3api.message.input.MsgGetInputAck;
import com.melsadex.ocg3api.message.input.MsgGetInputListAck;
import com.melsadex.ocg3api.message.input.MsgModifyInputAck;
import com.melsadex.ocg3api.message.link.MsgGetAllLinkAck;
import com.melsadex.ocg3api.message.link.MsgLinkInputOutputAck;
import com.melsadex.ocg3api.message.link.MsgUnLinkInputOutputAck;
import com.melsadex.ocg3api.message.log.MsgGetLogAck;
import com.melsadex.ocg3api.message.log.MsgStartLogAck;
import com.melsadex.ocg3api.message.log.MsgStopLogAck;
import com.melsadex.ocg3api.message.network.MsgGetNetworkAck;
import com.melsadex.ocg3api.message.network.MsgSetNetworkAck;
import com.melsadex.ocg3api.message.otherts.MsgGetOtherTsAck;
import com.melsadex.ocg3api.message.otherts.MsgSetOtherTsAck;
import com.melsadex.ocg3api.message.output.MsgAddOutputAck;
import com.melsadex.ocg3api.message.output.MsgDelOutputAck;
import com.melsadex.ocg3api.message.output.MsgGetOutputListAck;
import com.melsadex.ocg3api.message.output.MsgModifyOutputAck;
import com.melsadex.ocg3api.message.rate.MsgGetRateAck;
import com.melsadex.ocg3api.message.rate.MsgStartRateAck;
import com.melsadex.ocg3api.message.rate.MsgStopRateAck;
import com.melsadex.ocg3api.message.recordts.MsgRecordTsAck;
import com.melsadex.ocg3api.message.recordts.MsgRecordTsSuccessAck;
import com.melsadex.ocg3api.message.ts.MsgGetNvodTsAck;
import com.melsadex.ocg3api.message.ts.MsgGetServerTimeAck;
import com.melsadex.ocg3api.message.ts.MsgGetTsAck;
import com.melsadex.ocg3api.msg.util.MsgID;

public class MsgFactory{
	/**
	 * Builds a new object on each call, or returns null when the message ID matches no case; a
	 * null header throws NullPointerException at the switch.
	 */
	public static AbstractMsg getMsg(MsgHeader header){
		AbstractMsg msg = null;
		// Switching on MsgID fields requires them to be compile-time constants, and two equal
		// constants here would not compile, so each ID maps to exactly one type.
		switch(header.getMsgID()){
			// Fixed-size acks such as this one get only ID and index; their decode later reads the
			// body bytes that ReceiveThread collects.
			case MsgID.MSG_ADD_ACCOUNT:
				msg = new MsgAddAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_REMOVE_ACCOUNT:
				msg = new MsgDelAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_MODIFY_ACCOUNT:
				msg = new MsgModifyAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_CHECK_ACCOUNT:
				msg = new MsgCheckAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_ADD_INPUT:
				msg = new MsgAddInputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_REMOVE_INPUT:
				msg = new MsgDelInputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_MODIFY_INPUT:
				msg = new MsgModifyInputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// Acks with variable-length bodies also get getMsgLength, which is the whole frame
			// length including the header; ReceiveThread reads that length minus MSG_HEAD_LENGTH
			// as the body.
			case MsgID.MSG_GET_INPUT:
				msg = new MsgGetInputAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_ADD_OUTPUT:
				msg = new MsgAddOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_REMOVE_OUTPUT:
				msg = new MsgDelOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_MODIFY_OUTPUT:
				msg = new MsgModifyOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_START_OUTPUT:
				msg = new MsgStartOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_STOP_OUTPUT:
				msg = new MsgStopOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_LINK_INPUT_OUTPUT:
				msg = new MsgLinkInputOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_UNLINK_INPUT_OUTPUT:
				msg = new MsgUnLinkInputOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_INPUT_LIST:
				msg = new MsgGetInputListAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_GET_OUTPUT_LIST:
				msg = new MsgGetOutputListAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_GET_ACCOUNT_LIST:
				msg = new MsgGetAllAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_ALL_LINK_LIST:
				msg = new MsgGetAllLinkAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// A heartbeat with an empty body is answered inside ReceiveThread before this object
			// is used; the object built here is decoded only when the heartbeat frame carries body
			// bytes.
			case MsgID.MSG_HEARBEAT_NTY:
				msg = new MsgHeartbeat();
		        break;
			// The client-close notification gets an ack that keeps the header's ID and index, so
			// ReceiveThread files its result code under the ID:index key like a request reply.
			case MsgID.MSG_CLIENT_CLOSE_NTY:
				msg = new MsgCloseClientAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// The refresh and record-success notifications are built without header values;
			// ReceiveThread copies their result into MsgConstant flags instead of the reply map.
			case MsgID.MSG_REFRESH_CLIENT_NTY:
				msg = new MsgRefreshClientAck();
			    break;
			// Server time goes through the generic reply map, where ReceiveThread stores the
			// decoded object rather than a result code.
			case MsgID.MSG_GET_SERVER_TIME:
				msg = new MsgGetServerTimeAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_SET_OCG_NETWORKINFO:
				msg = new MsgSetNetworkAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_OCG_NETWORKINFO:
				msg = new MsgGetNetworkAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_OCG_TS_INFO:
				msg = new MsgGetTsAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_GET_OCG_NVOD_TS_INFO:
				msg = new MsgGetNvodTsAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_START_LOG:
				msg = new MsgStartLogAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_STOP_LOG:
				msg = new MsgStopLogAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_LOG:
				msg = new MsgGetLogAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			// Start and stop rate yield only result codes; the rate data itself arrives as
			// MsgGetRateAck, which ReceiveThread pushes into RateBuffer instead of the reply map.
			case MsgID.MSG_START_RATE:
				msg = new MsgStartRateAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_STOP_RATE:
				msg = new MsgStopRateAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_RATE:
				msg = new MsgGetRateAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_START_RECORD_TS:
				msg = new MsgRecordTsAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_SEND_RECORD_INFO:
				msg = new MsgRecordTsSuccessAck();
			    break;
			case MsgID.MSG_GET_CARD_INFO:
				msg = new MsgGetCardInfoAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_GET_OTHER_TS:
				msg = new MsgGetOtherTsAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_SET_OTHER_TS:
				msg = new MsgSetOtherTsAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// The AOC XML send and config-backup generation acks carry only result codes, which
			// ReceiveThread boxes as Integer values in the reply map.
			case MsgID.MSG_SEND_AOC_XML:
				msg = new MsgSendAocXmlAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_AUTHOR:
				msg = new MsgGetAuthorAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case MsgID.MSG_GEN_CONFIGBAK:
				msg = new MsgGenerateConfigbakAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case MsgID.MSG_GET_NIC_ADDRESS:
				msg = new MsgGetNICAddressAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
		}
		// Unknown IDs fall through with msg still null because there is no default branch, so the
		// caller must check for null.
		return msg;
	}
}
