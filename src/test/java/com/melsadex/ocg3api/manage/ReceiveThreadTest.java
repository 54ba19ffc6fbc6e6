/*
 * Plays the server end of OCGConnect's control socket directly. Each test binds a ServerSocket on
 * a free local port, lets OCGConnect connect, and then exchanges frames of int length (8 + body),
 * int msgID, int msgIDX and a body. answer() replies on a background thread while the test thread
 * blocks in an OCGManager call. The frames it sends, including unrelated pushes and frames whose
 * msgIDX does not match, show how ReceiveThread routes each message. After each test the timeout
 * is set back to 60000, the connection is closed, and MsgConstant.isRecordTsSuccess is reset,
 * because these values are static and later tests would see them.
 */
package com.melsadex.ocg3api.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melsadex.StandIn;
import com.melsadex.ocg.info.InformationDocument;
import com.melsadex.ocg3api.buffer.LogBuffer;
import com.melsadex.ocg3api.buffer.RateBuffer;
import com.melsadex.ocg3api.exception.TimeOutException;
import com.melsadex.ocg3api.msg.util.MsgConstant;
import com.melsadex.ocg3api.msg.util.MsgID;
import com.melsadex.stub.OcgStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ReceiveThread's routing of replies and pushed messages, and a reply that never comes. */
public class ReceiveThreadTest {
	private ServerSocket server;
	private DataInputStream in;
	private DataOutputStream out;

	@Before
	public void connect() throws Exception {
		server = new ServerSocket();
		server.bind(new InetSocketAddress("127.0.0.1", 0));
		// connect runs before accept on the same thread. The pending connection waits in the
		// listen backlog until accept takes it.
		OCGConnect.getInstance().connect("127.0.0.1", server.getLocalPort());
		Socket s = server.accept();
		in = new DataInputStream(s.getInputStream());
		out = new DataOutputStream(s.getOutputStream());
	}

	@After
	public void disconnect() throws Exception {
		// aReplyThatNeverComesTimesOut lowers the shared timeout to 300 ms, so it is restored
		// here.
		OCGConnect.getInstance().setTimeOut(60000);
		OCGConnect.getInstance().disconnect();
		server.close();
		// The push test sets this static to -1, so it is put back to -2 before the next test.
		MsgConstant.isRecordTsSuccess = -2;
	}

	/** reads one request, returns {msgID, msgIDX} */
	private int[] request() throws IOException {
		// length counts the two header ints, so the body to skip is length - 8 bytes. A request of
		// length 40, for example, carries 32 body bytes.
		int length = in.readInt();
		int[] head = { in.readInt(), in.readInt() };
		in.readFully(new byte[length - 8]);
		return head;
	}

	private void frame(int id, int idx, byte[] body) throws IOException {
		out.writeInt(8 + body.length);
		out.writeInt(id);
		out.writeInt(idx);
		out.write(body);
		out.flush();
	}

	/**
	 * Builds a reply body: a 4-byte big-endian code, then, only when text is given, its GBK bytes
	 * and a closing 0 byte.
	 */
	private static byte[] body(int code, String text) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(code);
		if (text != null) {
			d.write(text.getBytes("GBK"));
			d.write(0);
		}
		return b.toByteArray();
	}

	/** answers the next request on another thread; a frame {"next"} reads the request after it */
	private void answer(final List<Object[]> frames) {
		new Thread() {
			public void run() {
				try {
					int[] head = request();
					for (Object[] f : frames) {
						// A {null} entry pauses 200 ms, so the frames before it arrive while the
						// caller is still waiting.
						if (f[0] == null) {
							Thread.sleep(200);
							continue;
						}
						if (f[0] instanceof String) {
							head = request();
							continue;
						}
						// A null idx copies the msgIDX of the request being answered, which is
						// what makes the frame a reply. A fixed idx such as 0 or 100000 matches no
						// waiting request.
						int idx = f[1] == null ? head[1] : (Integer) f[1];
						frame((Integer) f[0], idx, (byte[]) f[2]);
					}
				} catch (Exception e) {
					// the test fails on its own
				}
			}
		}.start();
	}

	@Test
	public void pushesGoToTheirBuffersAndTheReplyToTheSender() throws Exception {
		// The log body is int 0, int 7, byte 2, int 1000, then short 6 (the five GBK bytes of
		// hello plus its 0), the text and the 0. It must read back as the entry "7 2 1000 hello".
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(log);
		d.writeInt(0);
		d.writeInt(7);
		d.write(2);
		d.writeInt(1000);
		d.writeShort(6);
		d.write("hello".getBytes("GBK"));
		d.write(0);
		// This 12-byte refresh head holds int 8 in bytes 0-3 and int 49 in bytes 4-7. The test
		// expects it to set isNeedRefreshClient to 2.
		byte[] refresh = new byte[12];
		refresh[3] = 8;
		refresh[7] = 49;
		LogBuffer.getInstance().clear();
		RateBuffer.getInstance().clear();
		List<Object[]> frames = new ArrayList<Object[]>();
		// A frame with the unknown msgID 999 but the request's own msgIDX comes first.
		// checkAccount must still wait for msgID 4 and return that frame's code, 5.
		frames.add(new Object[] { 999, null, new byte[] { 1, 2, 3, 4 } });
		frames.add(new Object[] { null });
		frames.add(new Object[] { 114, 100000, log.toByteArray() });
		frames.add(new Object[] { 82, 0, refresh });
		frames.add(new Object[] { 134, 0, body(-1, null) });
		frames.add(new Object[] { 130, 0, body(0, "<Information name=\"in1\" bandwidth=\"5\"/>") });
		frames.add(new Object[] { 4, null, body(5, null) });
		answer(frames);

		assertEquals(5, OCGManager.getInstance().checkAccount("user", "pw"));
		String[] entry = (String[]) OCGManager.getInstance().getLogPerSecond().get(0);
		assertEquals("7 2 1000 hello", entry[0] + " " + entry[1] + " " + entry[2] + " " + entry[3]);
		assertEquals(2, OCGManager.getInstance().isNeedRefreshClient());
		assertEquals(-1, OCGManager.getInstance().isRecordTsSuccess());
		List rates = OCGManager.getInstance().getAllInputRatePerSecond();
		assertTrue(((InformationDocument.Information) rates.get(0)).toString().contains("name=\"in1\""));
		// After the log push carrying msgIDX 100000, the client's MSG_IDX counter must be at least
		// 100000.
		assertTrue(MsgID.MSG_IDX >= 100000);
	}

	/**
	 * The server time is the decimal text after code 0, parsed as a long. A msgID 80 frame with no
	 * body answers the heartbeat. An input-list reply with code -1 and no text makes
	 * getAllInputList return null.
	 */
	@Test
	public void queriesGetTextAndHeartbeatsGetHeart() throws Exception {
		List<Object[]> frames = new ArrayList<Object[]>();
		frames.add(new Object[] { 83, null, body(0, "1234567890") });
		answer(frames);
		assertEquals(1234567890L, OCGManager.getInstance().getServerTime());

		frames.clear();
		frames.add(new Object[] { 80, null, new byte[0] });
		answer(frames);
		assertTrue(OCGConnect.getInstance().checkHeartbeatMsg());

		frames.clear();
		frames.add(new Object[] { 0x40, null, body(-1, null) });
		answer(frames);
		assertEquals(null, OCGManager.getInstance().getAllInputList());
	}

	/**
	 * This refresh frame has length 8 and no body. The test polls up to 200 × 10 ms for
	 * isNeedRefreshClient to leave -1 and expects it to become 0.
	 */
	@Test
	public void aFrameWithAnEmptyBodyIsReadAtOnce() throws Exception {
		MsgConstant.isNeedRefreshClient = -1;
		frame(82, 0, new byte[0]);
		for (int i = 0; i < 200 && MsgConstant.isNeedRefreshClient == -1; i++) {
			Thread.sleep(10);
		}
		assertEquals(0, MsgConstant.isNeedRefreshClient);
	}

	@Test
	public void aFrameCutOffByTheServerEndsTheReceiver() throws Exception {
		// receive is a private field of OCGConnect, so reflection fetches the receiver thread in
		// order to join it.
		Field field = OCGConnect.class.getDeclaredField("receive");
		field.setAccessible(true);
		ReceiveThread receiver = (ReceiveThread) field.get(OCGConnect.getInstance());
		// The length 20 promises 12 body bytes, but only 4 are written before the stream closes.
		// The receiver thread must then end within 5 s.
		out.writeInt(20);
		out.writeInt(4);
		out.writeInt(1);
		out.writeInt(0);
		out.close();
		receiver.join(5000);
		assertFalse(receiver.isAlive());
	}

	/**
	 * Each XML job first asks for the input list (0x40). A -1 answer there must not stop
	 * sendAocXml or addInputByXml, which go on to send their add request (0x10), answered with 0
	 * after the "next" read. modifyInputByXml, given only the list error, must return 4 for the
	 * old name "old".
	 */
	@Test
	public void theXmlJobsGoOnWhenTheInputListIsAnError() throws Exception {
		// sendAocXml, addInputByXml and modifyInputByXml upload through initHttp(ip): port 801
		OcgStandIn files = new OcgStandIn(Files.createTempDirectory("ocg-root").toFile(), 0, 801);
		try {
			File aoc = StandIn.write(File.createTempFile("local", ".xml"), "<AOC path=\"/aoc/n\"/>");
			List<Object[]> frames = new ArrayList<Object[]>();
			frames.add(new Object[] { 0x40, null, body(-1, null) });
			frames.add(new Object[] { "next" });
			frames.add(new Object[] { 0x10, null, body(0, null) });
			answer(frames);
			assertEquals(0, OCGManager.getInstance().sendAocXml("127.0.0.1", aoc.getPath(), "aocn"));
			answer(frames);
			assertEquals(0, OCGManager.getInstance().addInputByXml("127.0.0.1", aoc.getPath(), "aocm", "AOC"));
			answer(frames.subList(0, 1));
			assertEquals(4, OCGManager.getInstance().modifyInputByXml("127.0.0.1", aoc.getPath(), "aocm", "AOC", "old"));
			aoc.delete();
		} finally {
			files.stop();
		}
	}

	/**
	 * With a 300 ms timeout and no answer thread, getCardInfo must throw TimeOutException instead
	 * of blocking.
	 */
	@Test(expected = TimeOutException.class)
	public void aReplyThatNeverComesTimesOut() throws Exception {
		OCGConnect.getInstance().setTimeOut(300);
		OCGManager.getInstance().getCardInfo();
	}
}
