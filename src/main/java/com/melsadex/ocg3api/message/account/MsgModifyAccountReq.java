/*
 * Builds a modify-account request carrying the name, the current password and the new password;
 * the constructor takes the next index from the shared MsgID.MSG_IDX counter, and getBytes writes
 * the header and then the three fields. decode ignores its input.
 */
package com.melsadex.ocg3api.message.account;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.DataUtil;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改用户请求
 *
 */
public class MsgModifyAccountReq extends AbstractMsg {
	
	private String accountName;
	private String accountPwd;
	private String accountNewPwd;
	
	public MsgModifyAccountReq(){
		header.msgID = MsgID.MSG_MODIFY_ACCOUNT;
		header.msgIDX = MsgID.MSG_IDX++;
	}
	@Override
	public byte[] getBytes() throws IOException {
		// 用户名、旧密码、新密码各占16字节
		header.msgLength +=48;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		
		header.getBytes(out);
		out.write(DataUtil.fillData(15, accountName));
		out.write(0);
		out.write(DataUtil.fillData(15, accountPwd));
		out.write(0);
		out.write(DataUtil.fillData(15, accountNewPwd));
		// Each field is the fillData(15, …) output plus a trailing zero byte, in the order name,
		// old password, new password, which matches the 48 added above.
		out.write(0);
		return byteOut.toByteArray();
	}
	@Override
	public void decode(byte[] recvBuff){
		
	}
	@Override
	public boolean check() {
		return true;
	}
	@Override
	public boolean isFinish() {
		return true;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountPwd() {
		return accountPwd;
	}
	public void setAccountPwd(String accountPwd) {
		this.accountPwd = accountPwd;
	}
	public String getAccountNewPwd() {
		return accountNewPwd;
	}
	public void setAccountNewPwd(String accountNewPwd) {
		this.accountNewPwd = accountNewPwd;
	}
	
}
