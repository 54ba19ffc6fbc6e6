/*
 * Background reader that splits the server byte stream into frames and dispatches them. Each loop
 * pass either reads a 12-byte header and asks MsgFactory for the matching ack object, or, when a
 * header is pending, collects its body, decodes it and routes the result by type. Query replies
 * and result codes go into OCGConnect's reply map, logs and rates into their buffers, and
 * notifications into MsgConstant flags. The header and msg locals carry the pending frame between
 * passes, and stopReceive clears the loop flag.
 */
package com.melsadex.ocg3api.manage;

import com.melsadex.ocg.info.InformationDocument;
import com.melsadex.ocg3api.buffer.LogBuffer;
import com.melsadex.ocg3api.buffer.RateBuffer;
import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.message.MsgHeader;
import com.melsadex.ocg3api.message.MsgRefreshClientAck;
import com.melsadex.ocg3api.message.account.MsgGetAllAccountAck;
import com.melsadex.ocg3api.message.author.MsgGetAuthorAck;
import com.melsadex.ocg3api.message.cardinfo.MsgGetCardInfoAck;
import com.melsadex.ocg3api.message.cardinfo.MsgGetNICAddressAck;
import com.melsadex.ocg3api.message.input.MsgGetInputAck;
import com.melsadex.ocg3api.message.input.MsgGetInputListAck;
import com.melsadex.ocg3api.message.link.MsgGetAllLinkAck;
import com.melsadex.ocg3api.message.log.MsgGetLogAck;
import com.melsadex.ocg3api.message.network.MsgGetNetworkAck;
import com.melsadex.ocg3api.message.otherts.MsgGetOtherTsAck;
import com.melsadex.ocg3api.message.output.MsgGetOutputListAck;
import com.melsadex.ocg3api.message.rate.MsgGetRateAck;
import com.melsadex.ocg3api.message.recordts.MsgRecordTsSuccessAck;
import com.melsadex.ocg3api.message.ts.MsgGetNvodTsAck;
import com.melsadex.ocg3api.message.ts.MsgGetServerTimeAck;
import com.melsadex.ocg3api.message.ts.MsgGetTsAck;
import com.melsadex.ocg3api.msg.util.MsgConstant;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.apache.log4j.Logger;

public class ReceiveThread extends Thread{
	private DataInputStream in_from_server;
	/**
	 * Volatile so a stopReceive call from another thread is seen by the loop.
	 */
	private volatile boolean receive;
	private Logger logger = Logger.getLogger(this.getClass());
	public ReceiveThread(DataInputStream in_from_server){
		this.in_from_server = in_from_server;
		this.receive = true;
	}
	@Override
	public void run() {
		MsgHeader header = null;
		AbstractMsg msg = null;
		int bodyLen = 0;
		try {
			while(this.receive){
				// A non-null header means a body is still owed, so the body branch runs even when
				// no bytes are available yet.
				if(in_from_server.available()!= 0 || header != null){
					if(header ==null){
						// Nothing is consumed until all 12 header bytes are buffered, so a header
						// is never split across passes.
						if(in_from_server.available()>=12){
							byte[] headerBytes = new byte[12];
							header = new MsgHeader();
							in_from_server.read(headerBytes);
							header.decode(headerBytes);
							msg  = MsgFactory.getMsg(header);
							// Unknown IDs or lengths shorter than the header cannot be framed, so
							// all bytes available now are dropped and reading restarts with
							// whatever arrives next.
							if(msg == null || header.getMsgLength() < MsgConstant.MSG_HEAD_LENGTH){
								logger.info("接收的消息无法识别！");
								header = null;
								msg = null;
								byte[] discarded = new byte[in_from_server.available()];
								in_from_server.read(discarded);
							}else{
								bodyLen = header.getMsgLength() - MsgConstant.MSG_HEAD_LENGTH;
								// An empty-body heartbeat is answered directly with "heart" so
								// checkHeartbeatMsg sees it; other frames whose length equals the
								// header size still pass through the body branch with nothing to
								// read.
								if ((bodyLen == 0) && (header.getMsgID() == MsgID.MSG_HEARBEAT_NTY)){
									String key = header.getMsgID() + ":" + header.getMsgIDX();
									OCGConnect.getInstance().addMsgAck(key, "heart");
									header = null;
									msg = null;
								}
							}
						}
					}else{
						ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(byteOut);
						int len;
						int remaining = bodyLen;
						while(remaining > 0){
							// Each read asks for what is buffered, but never more than the rest of
							// the body and never zero bytes, so it waits instead of spinning; e.g.
							// bodyLen 100 with 40 available reads up to 40, leaving 60.
							byte[] bytes = new byte[Math.min(remaining, Math.max(in_from_server.available(), 1))];
							len = in_from_server.read(bytes);
							if(len < 0){
								throw new EOFException("connection closed inside a frame body");
							}
							if(len > 0){
								out.write(bytes, 0, len);
								remaining = remaining - len;
							}
						}
						byte[] totalBytes = byteOut.toByteArray();
						out.close();
						byteOut.close();
						msg.decode(totalBytes);
						String key =  header.getMsgID() + ":" + header.getMsgIDX();
						// Raises the shared MsgID.MSG_IDX to the highest index seen from the
						// server.
						if(header.getMsgIDX()>MsgID.MSG_IDX){
							MsgID.MSG_IDX = header.getMsgIDX();
						}
						// Query replies store their decoded object so sendAndReceiveMsg can return
						// it.
						if ((msg instanceof MsgGetInputListAck)
								|| (msg instanceof MsgGetOutputListAck)
								|| (msg instanceof MsgGetAllLinkAck)
								|| (msg instanceof MsgGetAllAccountAck)
								|| (msg instanceof MsgGetNetworkAck)
								|| (msg instanceof MsgGetCardInfoAck)
								|| (msg instanceof MsgGetOtherTsAck)
								|| (msg instanceof MsgGetInputAck)
								|| (msg instanceof MsgGetTsAck)
								|| (msg instanceof MsgGetNvodTsAck)
								|| (msg instanceof MsgGetServerTimeAck)
								|| (msg instanceof MsgGetNICAddressAck)
								|| (msg instanceof MsgGetAuthorAck)){							
							OCGConnect.getInstance().addMsgAck(key, msg.getObject());
						}else if((msg instanceof MsgGetLogAck)){							
							if(msg.getObject()!= null){
								LogBuffer.getInstance().addLog(msg.getObject());
							}
						}else if((msg instanceof MsgGetRateAck)){							
							if(msg.getObject()!= null){
								RateBuffer.getInstance().addData((InformationDocument.Information)msg.getObject());
							}
						}
						else if ((msg instanceof MsgRefreshClientAck)){
							MsgConstant.isNeedRefreshClient = msg.getResult();
						}
						else if((msg instanceof MsgRecordTsSuccessAck)){
							MsgConstant.isRecordTsSuccess = msg.getResult();
						}
						else{
							// All remaining acks store only the result code, boxed as an Integer.
							OCGConnect.getInstance().addMsgAck(key, new Integer(msg.getResult()));
						}
						header = null;
						msg = null;
					}
				}else{
					Thread.sleep(1);
				}
			}
		} catch (IOException e) {
			logger.error(this,e);
			this.receive = false;
		} catch (InterruptedException e) {
			logger.error(this,e);
		}		
	}
	public static void main(String[] args) {
		byte[] bytes = new byte[100];
		System.out.println(bytes.length);
	}
	/**
	 * 获得接收线程是否服务
	 * @return boolean
	 */
	public boolean isReceive() {
		return receive;
	}
	/**
	 * 停止接受服务
	 */
	public void stopReceive(){
		this.receive = false;
	}
}
