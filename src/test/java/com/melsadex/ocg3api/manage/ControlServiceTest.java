/*
 * Exercises the control connection through OCGManager against the StandIn server, set up once for
 * the class. It covers accounts, outputs, links, logging, rates, refresh notices, TS info and
 * other requests, checked through the manager's own getters or the server's root folder. Inputs
 * are added only as fixtures through ocInput. Tests share server state and the static flags in
 * MsgConstant, so each test uses its own names, and refreshCodes sets its flag back to -1 at the
 * end.
 */
package com.melsadex.ocg3api.manage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsadex.StandIn;
import com.melsadex.http.util.HttpCommon;
import com.melsadex.ocg.group.xmlbean.WebGroupsDocument;
import com.melsadex.ocg.info.InformationDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.LinkDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.OutputDocument;
import com.melsadex.ocg3api.buffer.LogBuffer;
import com.melsadex.ocg3api.msg.util.MsgConstant;
import com.melsadex.ocgapi.card.CardDocument;
import com.melsadex.ocgapi.other.ts.OtherTSDocument;
import com.melsadex.ocgapi.recordts.RecordTSDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlCursor;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The control service through OCGManager and OCGConnect, inputs apart. */
public class ControlServiceTest {
	private static OCGManager manager = OCGManager.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(0);
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	/**
	 * Reconnects to the control port after tests that disconnect, so later tests find a live
	 * connection.
	 */
	private static void reconnect() throws Exception {
		OCGConnect.getInstance().connect("127.0.0.1", StandIn.server.getControlPort());
	}

	/**
	 * Each bean comes from a fresh document, with only a name, a bandwidth and a stopped play
	 * state set.
	 */
	private static OutputDocument.Output output(String name) {
		OutputDocument.Output out = OCGDocument.Factory.newInstance().addNewOCG().addNewOutput();
		out.setName(name);
		out.setBandwidth("38000000");
		out.setIsRunPlay("false");
		return out;
	}

	/**
	 * Adds the input at once and fails the calling test unless the manager returns 0.
	 */
	private static InputDocument.Input ocInput(String name, String type, String bandwidth) throws Exception {
		InputDocument.Input in = OCGDocument.Factory.newInstance().addNewOCG().addNewInput();
		in.setName(name);
		in.setType(type);
		in.setUrl("/oc/" + name);
		in.setBandwidth(bandwidth);
		in.addNewAit().setAppType("2");
		assertEquals(0, manager.addInput(in));
		return in;
	}

	private static Map<String, OutputDocument.Output> outputs() throws Exception {
		Map<String, OutputDocument.Output> map = new HashMap<String, OutputDocument.Output>();
		for (OutputDocument.Output out : manager.getAllOutputList()) {
			map.put(out.getName(), out);
		}
		return map;
	}

	/** the refresh code once a pushed notice has arrived */
	private static int refreshCode() throws Exception {
		// Polls every 10 ms for about 2 s at most until a pushed notice moves the flag off -1. It
		// then reads the flag through the manager, which, as refreshCodes shows, resets it to -1.
		for (int i = 0; i < 200 && MsgConstant.isNeedRefreshClient == -1; i++) {
			Thread.sleep(10);
		}
		return manager.isNeedRefreshClient();
	}

	@Test
	public void heartbeatAndDisconnect() throws Exception {
		assertTrue(OCGConnect.getInstance().checkHeartbeatMsg());
		// Disconnecting clears both the buffered log and the refresh flag, whatever they held.
		LogBuffer.getInstance().addLog("old");
		MsgConstant.isNeedRefreshClient = 48;
		OCGConnect.getInstance().disconnect();
		assertEquals(0, manager.getLogPerSecond().size());
		assertEquals(-1, manager.isNeedRefreshClient());
		reconnect();
		assertTrue(OCGConnect.getInstance().checkHeartbeatMsg());
	}

	@Test
	public void accounts() throws Exception {
		// With no accounts the list is null, not empty. Names map to passwords, a duplicate name
		// gives -1, and deleting or changing an account needs its current password.
		assertNull(manager.getAccountList());
		assertEquals(0, manager.addAccount("admin", "pw1"));
		assertEquals(0, manager.addAccount("用户", "pw"));
		assertEquals(-1, manager.addAccount("admin", "pw1"));
		Map list = manager.getAccountList();
		assertEquals(2, list.size());
		assertEquals("pw", list.get("用户"));
		assertEquals(0, manager.checkAccount("admin", "pw1"));
		assertEquals(-1, manager.checkAccount("admin", "bad"));
		assertEquals(0, manager.modifyAccount("admin", "pw1", "pw2"));
		assertEquals(0, manager.checkAccount("admin", "pw2"));
		assertEquals(-1, manager.delAccount("admin", "pw1"));
		assertEquals(0, manager.delAccount("admin", "pw2"));
		assertEquals(1, manager.getAccountList().size());
		assertEquals(0, manager.delAccount("用户", "pw"));
		assertNull(manager.getAccountList());
	}

	@Test
	public void accountAndNameChecksComeFirst() throws Exception {
		// Length is checked before characters. A 16-character name or password gives -2 even when
		// the other value holds a forbidden character, while short bad names give -1. The same
		// name check guards output, link and program requests.
		assertEquals(-2, manager.addAccount("abcdefghijklmnop", "1"));
		assertEquals(-2, manager.addAccount("a-b", "abcdefghijklmnop"));
		assertEquals(-1, manager.addAccount("a-b", "1"));
		assertEquals(-1, manager.addAccount("", "1"));
		assertEquals(-2, manager.modifyAccount("x", "y", "abcdefghijklmnop"));
		assertEquals(-1, manager.modifyAccount("x", "y", "z z"));
		assertEquals(-2, manager.delAccount("abcdefghijklmnop", "1"));
		assertEquals(-1, manager.checkAccount("x", "%"));
		assertEquals(-1, manager.addOutput(output("out put")));
		assertEquals(-1, manager.delOutput("&%*"));
		assertEquals(-1, manager.modifyOutput("&*", output("ok")));
		assertEquals(-1, manager.linkInputOutput("a", "b-c"));
		assertEquals(-1, manager.unLinkInputOutput("a.b", "c"));
		assertNull(manager.getProgram("a b"));
	}

	@Test
	public void outputsAndPlay() throws Exception {
		assertEquals(0, manager.addOutput(output("out1")));
		assertEquals(0, manager.addOutput(output("out2")));
		// Output names are unique; modifyOutput renames out1 to out3 and takes the new QAM value.
		assertEquals(-1, manager.addOutput(output("out2")));
		OutputDocument.Output renamed = output("out3");
		renamed.setQam("64");
		assertEquals(0, manager.modifyOutput("out1", renamed));
		Map<String, OutputDocument.Output> list = outputs();
		assertEquals("64", list.get("out3").getQam());
		assertNull(list.get("out1"));

		// Play state is read back from the output list as the string "true" or "false"; an unknown
		// output gives -1.
		assertEquals(0, manager.startPlay("out3"));
		assertEquals("true", outputs().get("out3").getIsRunPlay());
		assertEquals(0, manager.stopPlay("out3"));
		assertEquals("false", outputs().get("out3").getIsRunPlay());
		assertEquals(-1, manager.startPlay("none"));

		assertEquals(0, manager.delOutput("out3"));
		assertNull(outputs().get("out3"));
	}

	@Test
	public void links() throws Exception {
		ocInput("lin1", "OC", "100");
		ocInput("lin2", "OC", "100");
		assertEquals(0, manager.addOutput(output("lout")));
		assertEquals(0, manager.linkInputOutput("lin1", "lout"));
		assertEquals(0, manager.linkInputOutput("lin2", "lout"));
		assertEquals(-1, manager.linkInputOutput("lin1", "nowhere"));
		// Links come back in the order they were made. Neither end can be deleted while linked
		// (-2), removing a missing link gives -1, and an empty list comes back as null.
		LinkDocument.Link[] links = manager.getAllLinkList();
		assertEquals(2, links.length);
		assertEquals("lin2", links[1].getInput());
		assertEquals("lout", links[1].getOutput());
		assertEquals(-2, manager.delInput("lin1"));
		assertEquals(-2, manager.delOutput("lout"));
		assertEquals(0, manager.unLinkInputOutput("lin1", "lout"));
		assertEquals(-1, manager.unLinkInputOutput("lin1", "lout"));
		assertEquals(0, manager.unLinkInputOutput("lin2", "lout"));
		assertNull(manager.getAllLinkList());
		assertEquals(0, manager.delInput("lin1"));
	}

	@Test
	public void network() throws Exception {
		assertEquals(0, manager.setNetworkInfo("网络", "654321", "/root"));
		String para = manager.getNetworkInfo().toString();
		assertTrue(para, para.contains("name=\"网络\"") && para.contains("networkId=\"654321\""));
		assertTrue(java.util.Arrays.asList(manager.getNICAddress()).contains("127.0.0.1"));
	}

	@Test
	public void serverLog() throws Exception {
		// Once logging is on, each request adds an entry, so the time query and the account check
		// give exactly two. Reading the log empties it, and after stopLog nothing is recorded.
		assertEquals(0, manager.startLog());
		manager.getServerTime();
		manager.checkAccount("nobody", "pw");
		List log = manager.getLogPerSecond();
		assertEquals(2, log.size());
		String[] entry = (String[]) log.get(1);
		assertEquals("1", entry[1]);
		assertTrue(entry[3], entry[3].startsWith("request 0x4 "));
		assertEquals(0, manager.getLogPerSecond().size());
		assertEquals(0, manager.stopLog());
		manager.getServerTime();
		assertEquals(0, manager.getLogPerSecond().size());
	}

	@Test
	public void rates() throws Exception {
		ocInput("rate1", "OC", "2000000");
		// rate2 is an AOC input with no link to a playing output, so its bandwidth reads "0" while
		// it still shows in the AOC rates. rate1, linked and playing, reports its configured
		// 2000000.
		ocInput("rate2", "AOC", "1000");
		assertEquals(0, manager.addOutput(output("rout")));
		assertEquals(0, manager.linkInputOutput("rate1", "rout"));
		assertEquals(0, manager.startPlay("rout"));
		assertEquals(0, manager.startRate());
		Map<String, String> bandwidth = new HashMap<String, String>();
		Map aoc = new HashMap();
		// Polls every 100 ms for 5 s at most, merging the reports until rate2 appears in both.
		for (int i = 0; i < 50 && !(bandwidth.containsKey("rate2") && aoc.containsKey("rate2")); i++) {
			Thread.sleep(100);
			for (Object info : manager.getAllInputRatePerSecond()) {
				String xml = ((InformationDocument.Information) info).toString();
				// Both values are cut from the XML text by regex, taking the name and bandwidth
				// attributes.
				bandwidth.put(xml.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1"),
						xml.replaceAll("(?s).*bandwidth=\"([^\"]*)\".*", "$1"));
			}
			aoc.putAll(manager.getAocRatePerSecond());
		}
		assertEquals(0, manager.stopRate());
		assertEquals("2000000", bandwidth.get("rate1"));
		assertEquals("0", bandwidth.get("rate2"));
		assertTrue(aoc.toString(), aoc.containsKey("rate2"));
		// After stopRate, reports still in flight are drained; 1.2 s later, both lists must stay
		// empty.
		Thread.sleep(200);
		manager.getAllInputRatePerSecond();
		manager.getAocRatePerSecond();
		Thread.sleep(1200);
		assertEquals(0, manager.getAllInputRatePerSecond().size());
		assertEquals(0, manager.getAocRatePerSecond().size());
		assertEquals(0, manager.unLinkInputOutput("rate1", "rout"));
	}

	@Test
	public void otherTs() throws Exception {
		OtherTSDocument.OtherTS ts = OtherTSDocument.Factory.newInstance().addNewOtherTS();
		ts.setNitVersion("2");
		ts.setTsId("23");
		ts.addNewTS().setTransportStreamId("7");
		XmlCursor cursor = ts.newCursor();
		// The cursor moves just inside the OtherTS start, so the name attribute lands on that
		// element; the Chinese value must survive the round trip.
		cursor.toNextToken();
		cursor.insertAttributeWithValue("name", "中央台");
		cursor.dispose();
		assertEquals(0, manager.setOtherTs(ts));
		String info = manager.getOtherTSInfo().toString();
		assertTrue(info, info.contains("tsId=\"23\"") && info.contains("transportStreamId=\"7\""));
		assertTrue(info, info.contains("name=\"中央台\""));
	}

	@Test
	public void applicationGroups() throws Exception {
		WebGroupsDocument.WebGroups groups = WebGroupsDocument.Factory.newInstance().addNewWebGroups();
		groups.setName("news");
		groups.addNewWebGroup().addNewFile().setPath("index.htm");
		// optimizeApp writes the groups into META-INF/groups.xml of the app folder, and
		// getWebGroups reads them back.
		assertTrue(manager.optimizeApp(groups, "/OC/app"));
		assertTrue(StandIn.text(StandIn.file("/OC/app/META-INF/groups.xml")).contains("<WebGroups name=\"news\">"));
		WebGroupsDocument.WebGroups back = manager.getWebGroups("/OC/app");
		assertEquals("index.htm", back.getWebGroupArray(0).getFileArray(0).getPath());
	}

	@Test
	public void refreshCodes() throws Exception {
		MsgConstant.isNeedRefreshClient = -1;
		// Each change pushes its own code: 1 for an input, 2 for an output, 3 for a link, 4 for a
		// folder upload and 5 for starting play.
		ocInput("ref1", "OC", "1");
		assertEquals(1, refreshCode());
		assertEquals(-1, manager.isNeedRefreshClient());
		assertEquals(0, manager.addOutput(output("refout")));
		assertEquals(2, refreshCode());
		assertEquals(0, manager.linkInputOutput("ref1", "refout"));
		assertEquals(3, refreshCode());
		assertTrue(HttpCommon.getInstance().uploadNullDir("/refresh"));
		assertEquals(4, refreshCode());
		assertEquals(0, manager.startPlay("refout"));
		assertEquals(5, refreshCode());
		assertEquals(0, manager.unLinkInputOutput("ref1", "refout"));
		// A flag of 99 reads as 0 once and then as -1; a flag of 0 reads as -1 and stays 0. The
		// flag is then set back to -1 for later tests.
		MsgConstant.isNeedRefreshClient = 99;
		assertEquals(0, manager.isNeedRefreshClient());
		assertEquals(-1, manager.isNeedRefreshClient());
		MsgConstant.isNeedRefreshClient = 0;
		assertEquals(-1, manager.isNeedRefreshClient());
		assertEquals(0, MsgConstant.isNeedRefreshClient);
		MsgConstant.isNeedRefreshClient = -1;
	}

	@Test
	public void tsInfo() throws Exception {
		// Builds three 188-byte TS packets, each with sync byte 0x47 and the 13-bit PID in bytes 1
		// and 2, so PID 256 is stored as 0x01 then 0x00.
		byte[] ts = new byte[188 * 3];
		int[] pids = { 0, 256, 256 };
		for (int i = 0; i < 3; i++) {
			ts[i * 188] = 0x47;
			ts[i * 188 + 1] = (byte) (pids[i] >> 8);
			ts[i * 188 + 2] = (byte) pids[i];
		}
		File f = StandIn.file("/TS/a.ts");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(ts);
		out.close();
		String info = manager.getTsInfo("/TS/a.ts").toString();
		// The info counts 3 packets and lists each PID once. The NVOD size is 3 × 188 = 564 bytes,
		// and a missing file gives null.
		assertTrue(info, info.contains("packets=\"3\"") && info.contains("pids=\"0,256\""));
		assertTrue(manager.getNvodTsInfo("/TS/a.ts").toString().contains("size=\"564\""));
		assertNull(manager.getTsInfo("/TS/none.ts"));
		assertNull(manager.getNvodTsInfo("/TS/none.ts"));
	}

	@Test
	public void configBackup() throws Exception {
		ocInput("bak1", "OC", "1");
		StandIn.file("/bak").mkdirs();
		// The backup lands in the given server folder as configbak.xml and holds the added inputs;
		// a folder that does not exist gives -1.
		assertEquals(0, manager.generateConfigbak("bak"));
		assertTrue(StandIn.text(StandIn.file("/bak/configbak.xml")).contains("name=\"bak1\""));
		assertEquals(-1, manager.generateConfigbak("/nobak/"));
	}

	@Test
	public void recordTs() throws Exception {
		RecordTSDocument.RecordTS record = RecordTSDocument.Factory.parse("<RecordTS path=\"/TS/r.ts\" time=\"10\"/>")
				.getRecordTS();
		// The record flag reads -2 until the server answers, and reading it resets it to -2, even
		// after it was set to -1 by hand.
		assertEquals(-2, manager.isRecordTsSuccess());
		assertEquals(0, manager.recordTs(record));
		for (int i = 0; i < 200 && MsgConstant.isRecordTsSuccess == -2; i++) {
			Thread.sleep(10);
		}
		assertEquals(0, manager.isRecordTsSuccess());
		assertEquals(-2, manager.isRecordTsSuccess());
		MsgConstant.isRecordTsSuccess = -1;
		assertEquals(-1, manager.isRecordTsSuccess());
		assertEquals(-2, manager.isRecordTsSuccess());
	}

	@Test
	public void serverTimeAuthorAndCards() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// Server time is in seconds and must be within 2 s of the local clock. The author service
		// number and the card ids "0" and "3" are the values StandIn passes to the server.
		assertTrue(Math.abs(manager.getServerTime() - now) <= 2);
		assertEquals("0", manager.getAuthor().getServiceNum());
		CardDocument.Card[] cards = manager.getCardInfo().getCardArray();
		assertArrayEquals(new String[] { "0", "3" }, new String[] { cards[0].getId(), cards[1].getId() });
	}

	@Test
	public void closeClient() throws Exception {
		// closeClient answers 0; the test then disconnects and reconnects so later tests keep a
		// live connection.
		assertEquals(0, manager.closeClient());
		OCGConnect.getInstance().disconnect();
		reconnect();
		assertTrue(OCGConnect.getInstance().checkHeartbeatMsg());
	}
}
