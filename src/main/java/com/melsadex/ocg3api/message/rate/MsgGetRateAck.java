/*
 * Decodes the reply to a get-rate request. After a leading int, the rest of the array is read as
 * GBK text. Text holding an aocinfo element goes to the shared AocRateBuffer. Any other text is
 * parsed into an InformationDocument.Information, which getObject returns.
 */
package com.melsadex.ocg3api.message.rate;

import com.melsadex.ocg.info.InformationDocument;
import com.melsadex.ocg3api.buffer.AocRateBuffer;
import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.xmlbeans.XmlException;

public class MsgGetRateAck extends AbstractMsg {
	private String result;
	private InformationDocument.Information info;
	public MsgGetRateAck(int msgID, long msgIDX, int msgLength) {
		super();
		header.msgID = msgID;
		header.msgIDX = msgIDX;
		header.msgLength = msgLength;
	}

	@Override
	public byte[] getBytes() {
		return null;
	}
	@Override
	public void decode(byte[] bytes) throws IOException {
		
		
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(bis);
		// Nothing is read unless the header ID is MSG_GET_RATE, so info keeps its previous value.
		if (check()) {
			// Skips the leading 4-byte int; its value is not kept.
			in.readInt();
				if(in.available()>0){
					// Leaves out the 4-byte int and one trailing byte, so a 105-byte array gives a
					// 100-byte buffer.
					byte[] buf = new byte[bytes.length - 4 - 1];
					in.read(buf);
					String xml = new String(buf, "GBK");
					logger.info("MsgGetRateAck xml=" + xml);
					if(xml.indexOf("<aocinfo")!=-1){
						AocRateBuffer.getInstance().addAocRate(xml);
						info = null;
					}else{
						in.read();
					try {
						info = InformationDocument.Factory.parse(xml).getInformation();
					} catch (XmlException e) {
						logger.error(this, e);
					}
					}
				}else{
					info = null;
					
				}
			
		}
		
		
		in.close();
		bis.close();
	}
	@Override
	public boolean check() {
		if (header.msgID == MsgID.MSG_GET_RATE) {
			return true;
		}
		return false;
	}
	@Override
	public Object getObject() {
		return info;
	}
	
	@Override
	public boolean isFinish() {

		return true;
	}

}
