/*
 * Builds a request that sets network info. getBytes renders networkName, networkId and rootDir as
 * attributes of one XML element, encodes it as GBK and appends a '\0'. The header length grows by
 * the encoded size plus one before the header is written, so the length on the wire counts the
 * body. The setters must fill the fields before getBytes runs.
 */
package com.melsadex.ocg3api.message.network;

import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.MsgID;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgSetNetworkReq extends AbstractMsg {

	// 网络名长度(包含\0)
	private int networkNamelen;
	private String networkName;
	// 网络号
	private int networkId;
	// 根目录
	private String rootDir;

	public MsgSetNetworkReq() {
		header.msgID = MsgID.MSG_SET_OCG_NETWORKINFO;
		header.msgIDX = MsgID.MSG_IDX++;
	}

	@Override
	public byte[] getBytes() throws IOException {
		// A null name or root dir becomes the text null, since escapeXml returns null and string
		// concatenation prints it. E.g. name a&b with id 3 gives name="a&amp;b" networkId="3".
		String xml = "<OCG><para name=\"" + escapeXml(networkName) + "\" networkId=\""
				+ networkId + "\" rootdir=\"" + escapeXml(rootDir) + "\" /></OCG>";

		// += adds to whatever length the header already holds, so each call adds again; build the
		// bytes once per instance. With 20 GBK bytes of XML the length grows by 21.
		header.msgLength += xml.getBytes("GBK").length + 1;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		header.getBytes(out);
		out.write(xml.getBytes("GBK"));
		out.write(0);
		return byteOut.toByteArray();
	}

	// escapes characters that would break an XML attribute value
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first so the & inside the later entities is not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public void decode(byte[] bytes) {

	}

	@Override
	public boolean check() {
		return true;
	}

	@Override
	public boolean isFinish() {
		return true;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
		// Counts Java chars plus one for the '\0', so "net1" gives 5; a null name throws
		// NullPointerException.
		setNetworkNamelen(networkName.length() + 1); // +1: '\0' 
	}

	public int getNetworkNamelen() {
		return networkNamelen;
	}

	public void setNetworkNamelen(int networkNamelen) {
		this.networkNamelen = networkNamelen;
	}

	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

}
