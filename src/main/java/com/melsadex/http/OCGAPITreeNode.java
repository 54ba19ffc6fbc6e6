/*
 * Tree node for server folders; the displayed name is the user object, and the node carries a
 * directory flag.
 */
package com.melsadex.http;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 服务器目录树节点：名称为用户对象，按 setNodeName 给出的名称排序。
 */
public class OCGAPITreeNode extends DefaultMutableTreeNode implements Comparable<OCGAPITreeNode> {

	private boolean isDir;
	private String nodeName;

	public OCGAPITreeNode(String name) {
		super(name);
	}

	public void setIsDir(boolean isDir) {
		this.isDir = isDir;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * Ordering uses only nodeName, which is set apart from the displayed name.
	 */
	public int compareTo(OCGAPITreeNode other) {
		return nodeName.compareTo(other.nodeName);
	}
}
