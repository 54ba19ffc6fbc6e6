/*
 * Reads server folder listings over HTTP. Each listing is a file downloaded from inside the folder
 * into the working directory, read whole, deleted and split on "|" into full server paths, with
 * directories marked by a trailing "/". getRootNode and getNodeByPath turn a listing into one
 * level of tree nodes, getNameList turns it into bare names, and the four media helpers apply
 * getNameList to fixed top-level folders. A failed download yields an empty listing, so each
 * method then returns a node without children or an empty list instead of throwing.
 */
package com.melsadex.http;

import com.melsadex.http.util.HttpCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * 服务器目录的直属项：下载 目录/tmp_ipanel_dir，其内容为各项的服务器全路径（目录以 "/" 结尾），以 "|" 分隔。
 */
public class GetNames {

	/**
	 * 服务器根目录，只挂直属项
	 */
	public static OCGAPITreeNode getRootNode() throws FileNotFoundException, IOException {
		OCGAPITreeNode root = new OCGAPITreeNode("OCG服务器(" + HttpCommon.getInstance().getIp() + ")");
		StringTokenizer st = new StringTokenizer(getDirString("/"), "|");
		while (st.hasMoreElements()) {
			String path = st.nextToken();
			OCGAPITreeNode node = new OCGAPITreeNode(getName(path));
			// Files stay here as leaves; only getNodeByPath filters them out.
			node.setIsDir(path.endsWith("/"));
			root.add(node);
		}
		return root;
	}

	/**
	 * 目录节点，挂其直属目录
	 */
	public static OCGAPITreeNode getNodeByPath(String dirName) throws FileNotFoundException, IOException {
		OCGAPITreeNode node = new OCGAPITreeNode(dirName);
		node.setIsDir(true);
		StringTokenizer st = new StringTokenizer(getDirString(dirName), "|");
		while (st.hasMoreElements()) {
			String path = st.nextToken();
			// Plain files are dropped, so the node carries only the folder skeleton of this level.
			if (path.endsWith("/")) {
				OCGAPITreeNode child = new OCGAPITreeNode(getName(path));
				child.setIsDir(true);
				node.add(child);
			}
		}
		return node;
	}

	/**
	 * 目录下直属项的名称
	 */
	public static ArrayList getNameList(String dirName) throws FileNotFoundException, IOException {
		ArrayList list = new ArrayList();
		StringTokenizer st = new StringTokenizer(getDirString(dirName), "|");
		while (st.hasMoreElements()) {
			list.add(getName(st.nextToken()));
		}
		return list;
	}

	public static String[] getOcNames() throws FileNotFoundException, IOException {
		return (String[]) getNameList("/OC/").toArray(new String[0]);
	}

	public static String[] getAudioNames() throws FileNotFoundException, IOException {
		return (String[]) getNameList("/AUDIO/").toArray(new String[0]);
	}

	public static String[] getVideoNames() throws FileNotFoundException, IOException {
		return (String[]) getNameList("/VIDEO/").toArray(new String[0]);
	}

	public static String[] getTsNames() throws FileNotFoundException, IOException {
		return (String[]) getNameList("/TS/").toArray(new String[0]);
	}

	/**
	 * Strips one trailing slash, then keeps what follows the last slash: "/OC/app/" gives "app"
	 * and "/TS/t1.ts" gives "t1.ts".
	 */
	private static String getName(String path) {
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * Dropping the trailing slash makes "/OC/" and "/OC" request the same listing path. It also
	 * turns "/" into "", so the root listing is fetched from the top folder.
	 */
	private static String getDirString(String dirName) throws FileNotFoundException, IOException {
		if (dirName.endsWith("/")) {
			dirName = dirName.substring(0, dirName.length() - 1);
		}
		String content = "";
		if (HttpCommon.getInstance().downloadFile("tmp_ipanel_dir", dirName + "/tmp_ipanel_dir")) {
			File f = new File("tmp_ipanel_dir");
			FileInputStream fis = new FileInputStream(f);
			byte[] b = new byte[fis.available()];
			fis.read(b);
			content = new String(b);
			fis.close();
			f.delete();
		}
		return content;
	}
}
