/*
 * Drives HttpCommon's file service against the StandIn server, started once for the class, and
 * checks results directly in the server's root folder. That root is shared by all tests, so each
 * test works in its own folder names. Error cases point HttpCommon at a one-shot socket from
 * replyOnce or at a closed port. They switch back in a finally block so later tests reach the
 * server again.
 */
package com.melsadex.http.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsadex.StandIn;
import com.melsadex.ocg3api.manage.OCGManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file service through HttpCommon. */
public class FileServiceTest {
	private static HttpCommon http;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(0);
		http = HttpCommon.getInstance();
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	/** name[child,child] */
	private static String tree(TreeNode node) {
		// Under tree, a folder a holding x.png next to a file b.htm prints as
		// "tree[a[x.png],b.htm]".
		StringBuilder s = new StringBuilder(node.toString());
		for (int i = 0; i < node.getChildCount(); i++) {
			s.append(i == 0 ? "[" : ",").append(tree(node.getChildAt(i)));
		}
		return s.append(node.getChildCount() > 0 ? "]" : "").toString();
	}

	/** points HttpCommon at a server on 127.0.0.1 that answers one request with reply, then closes, with a reset if asked */
	private static void replyOnce(byte[] reply, boolean reset) throws IOException {
		// Port 0 on the loopback address picks a free port. The thread takes one connection, reads
		// the request once up to 4096 bytes, writes the reply and closes. With reset set, a zero
		// linger makes the close abort the connection rather than end it normally.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		http.initHttp("127.0.0.1", server.getLocalPort());
		new Thread(() -> {
			try (ServerSocket s = server; Socket c = s.accept()) {
				c.getInputStream().read(new byte[4096]);
				c.getOutputStream().write(reply);
				c.setSoLinger(reset, 0);
			} catch (IOException e) {
			}
		}).start();
	}

	private static void backToTheStandIn() {
		http.initHttp("127.0.0.1", StandIn.server.getFilePort());
	}

	private File local(String path, String text) throws Exception {
		return StandIn.write(new File(tmp.getRoot(), path), text);
	}

	@Test
	public void uploadFileKeepsItsNameInTheFolder() throws Exception {
		// The target folder works with or without slashes: "up" and "/up/" both land in /up, and
		// the Chinese file name arrives unchanged.
		assertTrue(http.uploadFile(local("品牌专区.xml", "<a>中文</a>").getPath(), "up"));
		assertEquals(100, http.getUploadFilePercent());
		assertTrue(http.uploadFile(local("b.ts", "bbbb").getPath(), "/up/"));
		assertEquals("<a>中文</a>", StandIn.text(StandIn.file("/up/品牌专区.xml")));
		assertEquals("bbbb", StandIn.text(StandIn.file("/up/b.ts")));
		// A missing local file raises FileNotFoundException rather than returning false, and
		// nothing is created on the server.
		try {
			http.uploadFile(new File(tmp.getRoot(), "missing.ts").getPath(), "up");
			throw new AssertionError("no exception for a missing file");
		} catch (FileNotFoundException e) {
			assertFalse(StandIn.file("/up/missing.ts").exists());
		}
	}

	@Test
	public void anEmptyFileNeverReachesHundredPercent() throws Exception {
		// An empty file has no bytes to count, so the upload reports false and the percentage
		// stays 0.
		assertFalse(http.uploadFile(tmp.newFile("empty.txt").getPath(), "up0"));
		assertEquals(0, http.getUploadFilePercent());
	}

	@Test
	public void uploadKalaFileWritesTheExactPath() throws Exception {
		// Unlike uploadFile, the second argument is the whole target path, file name included.
		assertTrue(http.uploadKalaFile(local("kala.xml", "<k/>").getPath(), "kala/ka.xml"));
		assertEquals("<k/>", StandIn.text(StandIn.file("/kala/ka.xml")));
	}

	@Test
	public void uploadDirSendsTheFolderItself() throws Exception {
		local("网站/index.htm", "<html/>");
		local("网站/img/a.png", "png");
		new File(tmp.getRoot(), "网站/empty").mkdirs();
		// uploadDir recreates the folder itself under the target, empty subfolders included.
		assertTrue(http.uploadDir(new File(tmp.getRoot(), "网站").getPath(), "apps"));
		assertEquals(100, http.getUploadDirPercent());
		assertEquals("<html/>", StandIn.text(StandIn.file("/apps/网站/index.htm")));
		assertEquals("png", StandIn.text(StandIn.file("/apps/网站/img/a.png")));
		assertTrue(StandIn.file("/apps/网站/empty").isDirectory());
	}

	@Test
	public void uploadDirContentSendsWhatTheFolderHolds() throws Exception {
		local("lib/x.jar", "x");
		local("lib/sub/y.jar", "yy");
		new File(tmp.getRoot(), "lib/empty").mkdirs();
		// the doc comment's form: no trailing slash, and the folder does not exist yet
		assertTrue(http.uploadDirContent(new File(tmp.getRoot(), "lib").getPath(), "/content/video"));
		assertEquals(100, http.getUploadDirPercent());
		assertEquals("x", StandIn.text(StandIn.file("/content/video/x.jar")));
		assertEquals("yy", StandIn.text(StandIn.file("/content/video/sub/y.jar")));
		assertTrue(StandIn.file("/content/video/empty").isDirectory());
		assertFalse(StandIn.file("/content/video/lib").exists());
	}

	@Test
	public void uploadNullDirMakesAnEmptyFolder() throws Exception {
		assertTrue(http.uploadNullDir("nul/dir"));
		assertTrue(StandIn.file("/nul/dir").isDirectory());
		assertEquals(0, StandIn.file("/nul/dir").list().length);
	}

	@Test
	public void downloadFileFetchesTheBytes() throws Exception {
		StandIn.write(StandIn.file("/down/节目单.txt"), "第一集");
		File save = new File(tmp.getRoot(), "节目单.txt");
		// A doubled leading slash in the server path is accepted.
		assertTrue(http.downloadFile(save.getPath(), "//down/节目单.txt"));
		assertEquals(100, http.getDownloadFilePercent());
		assertEquals("第一集", StandIn.text(save));
		// Saving into a local folder that does not exist yields false, not an exception.
		assertFalse(http.downloadFile(new File(tmp.getRoot(), "no/节目单.txt").getPath(), "/down/节目单.txt"));
	}

	@Test
	public void downloadFileFailsOnABrokenReply() throws Exception {
		String save = new File(tmp.getRoot(), "broken.txt").getPath();
		try {
			// The first reply lacks Content-Length; the second promises 100 bytes, sends 3 and
			// resets the connection. Both must end in false.
			replyOnce("HTTP/1.1 200 OK\r\n\r\nabc".getBytes(), false);
			assertFalse(http.downloadFile(save, "/a.txt"));
			replyOnce("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nabc".getBytes(), true);
			assertFalse(http.downloadFile(save, "/a.txt"));
		} finally {
			backToTheStandIn();
		}
	}

	@Test
	public void downloadDirFetchesEverythingBelowIt() throws Exception {
		StandIn.write(StandIn.file("/ddir/lib/a.txt"), "a");
		StandIn.write(StandIn.file("/ddir/lib/sub/b.txt"), "bb");
		// The last segment of the server path, lib, becomes a folder under the local target, and
		// everything below it follows.
		assertTrue(http.downloadDir(tmp.getRoot().getPath(), "ddir/lib"));
		assertEquals(100, http.getDownloadDirPercent());
		assertEquals("a", StandIn.text(new File(tmp.getRoot(), "lib/a.txt")));
		assertEquals("bb", StandIn.text(new File(tmp.getRoot(), "lib/sub/b.txt")));
	}

	@Test(timeout = 60000)
	public void downloadDirFailsWhenTheReplyBreaksOff() throws Exception {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		// Builds one entry in the folder transfer format: a path length of 9 for "/cut/a.ts", the
		// modification time, a declared size of 50, the zero int, and then only 10 content bytes.
		out.writeBytes("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n");
		out.writeShort(9);
		out.writeBytes("/cut/a.ts");
		out.writeLong(0);
		out.writeLong(50);
		out.writeInt(0);
		out.writeBytes("0123456789");
		try {
			// A bare status line with no headers must also give false.
			replyOnce("HTTP/1.1 200 OK\r\n".getBytes(), false);
			assertFalse(http.downloadDir(tmp.getRoot().getPath(), "/cut"));
			// the file breaks off after 10 of its 50 bytes: false once the 30 s wait is over
			replyOnce(reply.toByteArray(), false);
			assertFalse(http.downloadDir(tmp.getRoot().getPath(), "/cut"));
		} finally {
			backToTheStandIn();
		}
	}

	@Test
	public void deleteFileAndDeleteDir() throws Exception {
		StandIn.write(StandIn.file("/del/a.txt"), "a");
		StandIn.write(StandIn.file("/del/sub/b.txt"), "b");
		assertTrue(http.deleteFile("del/a.txt"));
		assertFalse(StandIn.file("/del/a.txt").exists());
		// Deleting a file that is already gone returns false; deleteDir removes the folder
		// together with everything below it.
		assertFalse(http.deleteFile("del/a.txt"));
		assertTrue(http.deleteDir("del"));
		assertFalse(StandIn.file("/del").exists());
	}

	@Test
	public void treesAndListings() throws Exception {
		StandIn.write(StandIn.file("/tree/b.htm"), "b");
		StandIn.write(StandIn.file("/tree/a/x.png"), "x");
		StandIn.write(StandIn.file("/tree/c/y.png"), "y");
		StandIn.file("/tree/d").mkdirs();
		// The full tree names its root after the server address and lists subfolders before files
		// within each folder, each with its contents.
		String full = tree((TreeNode) http.getServerTree().getModel().getRoot());
		assertTrue(full, full.startsWith("OCG服务器(127.0.0.1)["));
		assertTrue(full, full.contains("tree[a[x.png],c[y.png],d,b.htm]"));
		// Without children, the top level still holds tree, but nothing below it.
		String top = tree((TreeNode) http.getServerTreeNoChild().getModel().getRoot());
		assertTrue(top, top.contains(",tree") || top.contains("[tree"));
		assertFalse(top, top.contains("tree["));
		// getNodebyDirPath keeps only subfolders, while the list form keeps every direct name and
		// accepts a trailing slash.
		assertEquals("/tree[a,c,d]", tree(HttpCommon.getNodebyDirPath("/tree")));
		assertEquals(Arrays.asList("a", "b.htm", "c", "d"), HttpCommon.getStrListbyDirPath("/tree/"));

		// Closing the socket right after binding leaves a port with nothing listening, so every
		// request fails. The tree is then only the root label, and getAppRoot gives a bare node.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		http.initHttp("127.0.0.1", closed.getLocalPort());
		try {
			assertEquals("OCG服务器(127.0.0.1)", tree((TreeNode) http.getServerTree().getModel().getRoot()));
			assertEquals("/tree", tree(http.getAppRoot("/tree")));
		} finally {
			backToTheStandIn();
		}
	}

	@Test
	public void applicationTreeIsSorted() throws Exception {
		StandIn.write(StandIn.file("/OC/app/b.htm"), "b");
		StandIn.write(StandIn.file("/OC/app/META-INF/groups.xml"), "g");
		StandIn.write(StandIn.file("/OC/app/a.htm"), "a");
		// The listing is recursive: full paths, folders ending in "/", and META-INF placed before
		// the files.
		assertEquals("/OC/app/META-INF/|/OC/app/META-INF/groups.xml|/OC/app/a.htm|/OC/app/b.htm",
				http.getAppString("/OC/app"));
		assertEquals("/OC/app[META-INF[groups.xml],a.htm,b.htm]", tree(http.getAppRoot("/OC/app")));
		assertEquals("/OC/app[META-INF[groups.xml],a.htm,b.htm]", tree(OCGManager.getInstance().getAppRoot("/OC/app")));
	}

	@Test
	public void namesOfTheMediaFolders() throws Exception {
		StandIn.write(StandIn.file("/OC/oc1/index.htm"), "i");
		StandIn.write(StandIn.file("/AUDIO/a.mp2"), "a");
		StandIn.write(StandIn.file("/VIDEO/v.m2v"), "v");
		StandIn.write(StandIn.file("/TS/t1.ts"), "t");
		StandIn.write(StandIn.file("/TS/t2.ts"), "t");
		// contains is used for OC because applicationTreeIsSorted also writes under /OC on the
		// shared root, and test order is not fixed.
		assertTrue(Arrays.asList(http.getOcNames()).contains("oc1"));
		assertArrayEquals(new String[] { "a.mp2" }, http.getAudioNames());
		assertArrayEquals(new String[] { "v.m2v" }, http.getVideoNames());
		assertArrayEquals(new String[] { "t1.ts", "t2.ts" }, http.getTsNames());
	}
}
