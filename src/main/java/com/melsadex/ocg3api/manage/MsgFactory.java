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

/**
 * Maps a decoded header to an empty ack object of the matching type; the caller then fills it with
 * decode(). Ids that are not listed return null, and ReceiveThread then drops every byte buffered
 * at that moment. Any id added here also needs a route in ReceiveThread, or its result falls
 * through to the Integer branch.
 */
public class MsgFactory{
	/**
	 * Variable-length acks take getMsgLength() so they can size their body. The heartbeat,
	 * refresh-client and record-success acks take no header fields at all.
	 */
	public static AbstractMsg getMsg(MsgHeader header){
		AbstractMsg msg = null;
		switch(header.getMsgID()){
			case 1:
				msg = new MsgAddAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 2:
				msg = new MsgDelAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 3:
				msg = new MsgModifyAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 4:
				msg = new MsgCheckAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 16:
				msg = new MsgAddInputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 17:
				msg = new MsgDelInputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 18:
				msg = new MsgModifyInputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 19:
				msg = new MsgGetInputAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 32:
				msg = new MsgAddOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 33:
				msg = new MsgDelOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 34:
				msg = new MsgModifyOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 35:
				msg = new MsgStartOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 36:
				msg = new MsgStopOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 48:
				msg = new MsgLinkInputOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 49:
				msg = new MsgUnLinkInputOutputAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 64:
				msg = new MsgGetInputListAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 65:
				msg = new MsgGetOutputListAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 66:
				msg = new MsgGetAllAccountAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 67:
				msg = new MsgGetAllLinkAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// A heartbeat with an empty body never reaches decode(). ReceiveThread stores "heart"
			// under its key straight from the header.
			case 80:
				msg = new MsgHeartbeat();
		        break;
			case 81:
				msg = new MsgCloseClientAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// The result is written to MsgConstant.isNeedRefreshClient, not to the pending-reply
			// map, so no sender waits on it.
			case 82:
				msg = new MsgRefreshClientAck();
			    break;
			case 83:
				msg = new MsgGetServerTimeAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 96:
				msg = new MsgSetNetworkAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 97:
				msg = new MsgGetNetworkAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 101:
				msg = new MsgGetTsAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 102:
				msg = new MsgGetNvodTsAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 112:
				msg = new MsgStartLogAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 113:
				msg = new MsgStopLogAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 114:
				msg = new MsgGetLogAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 128:
				msg = new MsgStartRateAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 129:
				msg = new MsgStopRateAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 130:
				msg = new MsgGetRateAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 133:
				msg = new MsgRecordTsAck(header.getMsgID(), header.getMsgIDX());
			    break;
			// The result goes to MsgConstant.isRecordTsSuccess rather than to a waiting sender.
			case 134:
				msg = new MsgRecordTsSuccessAck();
			    break;
			case 272:
				msg = new MsgGetCardInfoAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 288:
				msg = new MsgGetOtherTsAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 289:
				msg = new MsgSetOtherTsAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 769:
				msg = new MsgSendAocXmlAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 1281:
				msg = new MsgGetAuthorAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
			case 304:
				msg = new MsgGenerateConfigbakAck(header.getMsgID(), header.getMsgIDX());
			    break;
			case 1024:
				msg = new MsgGetNICAddressAck(header.getMsgID(), header.getMsgIDX(), header.getMsgLength());
			    break;
		}
		return msg;
	}
}
