/*
 * Decodes the account-list reply into one string: a 4-byte error code followed by zero or more
 * 32-byte records, each made of a 16-byte name field and a 16-byte password field.
 */
package com.melsadex.ocg3api.message.account;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.DataUtil;
import com.melsadex.ocg3api.msg.util.MsgConstant;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 获取所有用户应答
 *
 */
public class MsgGetAllAccountAck extends AbstractMsg {
	private String result = "";
	
	public MsgGetAllAccountAck(int msgID, long msgIDX) {
		header.msgID = msgID;
		header.msgIDX = msgIDX;
	}
	@Override
	public byte[] getBytes() {
		return null;
	}
	@Override
	public void decode(byte[] recvBuff) throws IOException {
		ByteArrayInputStream input = new ByteArrayInputStream(recvBuff);
		DataInputStream in = new DataInputStream(input);
		
		if (check()) {
			int errorcode=in.readInt();
			// With no records, the string is just the code, for example "0"; when records follow,
			// the code is dropped.
			if(in.available()==0)	result = errorcode+"";//返回消息体结果为空
			else {
				while(in.available()>0){
					// A trailing fragment under 32 bytes ends the loop; for example, 4 + 70 bytes
					// yields two records and leaves 6 bytes unread.
					if(in.available()>=32){
						byte[] bs=new byte[15];
						in.read(bs);
						in.read();
						String name=DataUtil.getString(bs);
						bs=new byte[15];
						in.read(bs);
						in.read();
						String pwd=DataUtil.getString(bs);
						logger.info("name = "+name);
						// This appends to the existing string, so repeated decode calls
						// accumulate.
						result +=name+MsgConstant.Separator_Other+pwd+MsgConstant.Separator;
					} else {
						break;
					}
				}
			}
		}
		
		in.close();
		input.close();
	}
	@Override
	public boolean check() {
		if (header.msgID != MsgID.MSG_GET_ACCOUNT_LIST) {
			return false;
		}
		return true;
	}
	
	@Override
	public Object getObject() {
		return result;
	}
	
	@Override
	public boolean isFinish() {
		return true;
	}
	
}
