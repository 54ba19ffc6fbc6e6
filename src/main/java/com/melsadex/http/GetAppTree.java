/*
 * Downloads a server listing of "|"-separated paths through HttpCommon into a temporary local
 * file, reads the file and deletes it. Each path then becomes a chain of OCGAPITreeNode children
 * under a root, with shared prefixes merged. getAppRootNode builds one application's subtree, with
 * paths cut to start after the application name, and sorts it. getAppAVTree builds a whole-server
 * JTree: parent directories are added first as directory nodes, then full paths as non-directory
 * ones. dealwithNode is the shared recursive insert, and main initialises HttpCommon with a host
 * before building.
 */
package com.melsadex.http;

import com.melsadex.http.util.HttpCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JTree;

import org.apache.log4j.Logger;

public class GetAppTree {
	
	private static Logger logger = Logger.getLogger(GetAppTree.class);
	
	/**
	 * Manual entry point: the host comes from the ocg.host system property, while the port and
	 * application path are fixed.
	 */
	public static void main(String args[]){
		GetAppTree getapp = new GetAppTree();
		HttpCommon.getInstance().initHttp(System.getProperty("ocg.host", "192.168.20.139"));
		OCGAPITreeNode node = getapp.getAppRootNode(System.getProperty("ocg.host", "192.168.20.139"), 5001, "/oc/FastOC-15");
		System.out.println("-----node="+node.getUserObject());
	}
	
	public String getAllPath(String ip, int port, String type){
		try {
			// The remote name is type plus "/total_tmp_ipanel_dir", so an empty type gives
			// "/total_tmp_ipanel_dir". The local copy uses one fixed name in the working
			// directory, so concurrent calls share that file.
			if (HttpCommon.getInstance().downloadFile("total_tmp_ipanel_dir",
					type+"/total_"+"tmp_ipanel_dir")) {
				File f = new File("total_tmp_ipanel_dir");
				FileInputStream fis = new FileInputStream(f);
				// available() is taken as the file size and read once; the text is decoded with
				// the platform charset.
				byte[] b = new byte[fis.available()];
				fis.read(b);
				String content = new String(b, 0, b.length);
				fis.close();
				f.delete();
				b = null;
				f=null;
				fis=null;
				return content;
			}else {
				System.err
						.println("download tmp_ipanel.html failed!");
			}
		} catch (FileNotFoundException e) {
			logger.error(this,e);
		} catch (IOException e) {
			logger.error(this,e);
		}
		// Returns null on a failed download or IO error, and both builders then add no nodes.
		return null;
	}
	
	public JTree getAppAVTree(String ip, int port){
		OCGAPITreeNode root = new OCGAPITreeNode("OCG服务器("+ip+")");
		buildNodeOther(root, getAllPath(ip, port,""));
		JTree tree = new JTree(root);
		root=null;
		return tree;
	}
	
	public OCGAPITreeNode getAppRootNode(String ip, int port, String appPath){
		// The last path segment, e.g. "/oc/FastOC-15" gives "FastOC-15", is later used to cut each
		// listed path.
		String appName = appPath.substring(appPath.lastIndexOf("/")+1);
		OCGAPITreeNode oc_node = new OCGAPITreeNode(appPath);
		 buildSpecialNode(appName,oc_node, getAllPath(ip, port, appPath));
		sortNode(oc_node);
		return oc_node;
	}	
	

	/**
	 * 创建应用码流树中节点
	 * 
	 * @param appName
	 * @param oc_node
	 * @param allPath
	 */
	public void buildSpecialNode(String appName,OCGAPITreeNode oc_node, String allPath) {
		if (allPath == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(allPath, "|");
		while (st.hasMoreElements()) {
			String path = st.nextToken();
			// Example with appName "App": "/OC/x/App/a/b.txt" loses "/OC/" and becomes
			// "x/App/a/b.txt". Everything through "App/" is then dropped, leaving ["a","b.txt"],
			// and every new node is marked as a directory.
			if (path.startsWith("/OC/")) {
				path = path.substring(4);
			} 
			path = path.substring(path.indexOf(appName)+appName.length()+1);
			String[] name = path.split("/");
			dealwithNode(oc_node, name,true);
		}
	}
	

	/**
	 * 创建其他树中节点
	 * 
	 * @param oc_node
	 * @param allPath
	 */
	public void buildNodeOther(OCGAPITreeNode oc_node, String allPath) {
		if (allPath == null) {
			return;
		}
		// First pass: "/d1/d2/f.ts" loses its last segment and inserts ["d1","d2"] as directories.
		// A path with no "/" after the leading one adds nothing here.
		StringTokenizer st = new StringTokenizer(allPath, "|");
		while (st.hasMoreElements()) {
			String path = st.nextToken();
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			if (path.lastIndexOf("/")!=-1) {
				path = path.substring(0, path.lastIndexOf("/"));
				
				String[] name = path.split("/");
				path = null;
				dealwithNode(oc_node, name,true);
			} 
		}
		st = null;
		
		// Second pass inserts the full segments with isDir false. Existing nodes are reused by
		// name and keep their flag, so only new ones such as "f.ts" become non-directories.
		StringTokenizer st2 = new StringTokenizer(allPath, "|");
		while (st2.hasMoreElements()) {
			String path = st2.nextToken();
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			
			String[] name = path.split("/");
			path = null;
			dealwithNode(oc_node, name,false);
			
		}
		st2 = null;
		allPath=null;
		
	}

	/**
	 * 解析路径列表并去掉路径前缀
	 * 
	 * @param oc_node
	 * @param allPath
	 */
	public void buildNode(OCGAPITreeNode oc_node, String allPath) {
		StringTokenizer st = new StringTokenizer(allPath, "|");
		while (st.hasMoreElements()) {
			String path = st.nextToken();
			if (path.startsWith("/OC/")) {
				path = path.substring(4);
			} 
			if (path.startsWith("/AUDIO/")) {
				path = path.substring(7);
			} 
			if (path.startsWith("/VIDEO/")) {
				path = path.substring(7);
			} 
			if (path.startsWith("/TS/")) {
				path = path.substring(4);
			}
			String[] name = path.split("/");
		}
	}

	/**
	 * 处理创建树节点
	 * 
	 * @param node
	 * @param name
	 */
	private void dealwithNode(OCGAPITreeNode node, String[] name, boolean isDir) {
		OCGAPITreeNode childNode =null;
		String[] newName = null;
		boolean flag = false;
		// Looks for a child whose user object text equals the first segment, then descends with
		// the rest or creates that child. A match with no segments left ends the insert, so a
		// repeated path adds no duplicate.
		for (int i = 0; i < node.getChildCount(); i++) {
			childNode = (OCGAPITreeNode) node.getChildAt(i);
			String childName = childNode.getUserObject().toString();
			if (childName
					.equals(name[0])) {
				// 存在相同的节点，递归
				newName = getNewArray(name);
				if (newName == null) {
					return;
				}
				flag = true;
				break;
			}
		}
		if (flag) {
			flag = false;
			dealwithNode(childNode, newName, isDir);
		} else {
			// An empty first segment, as in "a//b", stops the insert when no child matches it.
			if (name == null || name.length < 1 || name[0].equals("")) {
				return;
			}
			OCGAPITreeNode aChild = new OCGAPITreeNode(name[0]);
			aChild.setIsDir(isDir);
			
			node.add(aChild);
			newName = getNewArray(name);
			if (newName != null) {
				dealwithNode(aChild, newName, isDir);
			}
			
			
		}
	}

	/**
	 * Drops the first element; a one-element array gives null, which callers treat as the end of
	 * the path.
	 */
	private String[] getNewArray(String[] name) {
		if ((name.length - 1) > 0) {
			String[] newName = new String[name.length - 1];
			System.arraycopy(name, 1, newName, 0, name.length - 1);
			return newName;
		}
		return null;
	}
	
	public OCGAPITreeNode sortNode(OCGAPITreeNode node){
		List<OCGAPITreeNode> list = new ArrayList<OCGAPITreeNode>();//存放子节点
		int childCount = node.getChildCount();
		// Each child's node name is set from its user object, which must be a String. The child's
		// own subtree is sorted first, then the children are added back in natural order.
		if(childCount>0){
			for (int i = 0; i < childCount; i++) {
		          OCGAPITreeNode child = (OCGAPITreeNode) node.getChildAt(i);
		          child.setNodeName((String) child.getUserObject());
		          sortNode(child);
		         list.add(child);
			}
			if(list.size()>0){
				Collections.sort(list);//将子节点排序
			}
			for (int j = 0; j < childCount; j++) {
		         node.add(list.get(j));
			}
		}
		return node;
	}
}
