/*
 * Tests OCGManager's input calls against the StandIn server, which is started once on port 801 for
 * the whole class and stopped after it. Each test builds an InputDocument.Input with input(), adds
 * it, and reads it back through getProgram (mostly via addAndRead) to check which fields each
 * input type keeps. Some checks also read the saved /config/NAME.xml file through StandIn. Every
 * test uses input names that no other test in the class uses, because all the tests share one
 * server. The last two tests upload local XML files and pin the numeric result code of each
 * failure.
 */
package com.melsadex.ocg3api.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsadex.StandIn;
import com.melsadex.ocg.xmlbean.AitDocument;
import com.melsadex.ocg.xmlbean.ContentDocument;
import com.melsadex.ocg.xmlbean.EventDocument;
import com.melsadex.ocg.xmlbean.FileDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.ProgramDocument;
import com.melsadex.ocg.xmlbean.ReferenceDocument;
import com.melsadex.ocg.xmlbean.SliceDocument;
import com.melsadex.ocg.xmlbean.StreamDocument;
import com.melsadex.ocg.xmlbean.TimeshiftDocument;
import com.melsadex.ocg.xmlbean.TscontentDocument;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Inputs, their configuration files, and the XML-file variants. */
public class InputConfigTest {
	/**
	 * One OCGManager instance for every test, fetched once when the class loads.
	 */
	private static OCGManager manager = OCGManager.getInstance();

	/**
	 * Gives each test a fresh folder for the local XML files that xml() writes and for the empty
	 * files. JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// sendAocXml(ip, ...), addInputByXml and modifyInputByXml call initHttp(ip): port 801
		StandIn.start(801);
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	/**
	 * Builds a bare Input inside a new OCG document, with only its name and type set. Callers add
	 * the fields that belong to the type.
	 */
	private static InputDocument.Input input(String name, String type) {
		InputDocument.Input in = OCGDocument.Factory.newInstance().addNewOCG().addNewInput();
		in.setName(name);
		in.setType(type);
		return in;
	}

	/**
	 * Asserts that addInput returns 0, then returns what getProgram parses back under the same
	 * name. A test can then compare the server's copy with what it sent. The name must be set
	 * before the call.
	 */
	private static InputDocument.Input addAndRead(InputDocument.Input in) throws Exception {
		assertEquals(0, manager.addInput(in));
		return manager.getProgram(in.getName());
	}

	/**
	 * Takes one input through add, rename and delete. The Chinese name checks that non-ASCII text
	 * reaches the file path and the XML unchanged.
	 */
	@Test
	public void inputLifecycle() throws Exception {
		InputDocument.Input in = input("新闻", "OC");
		in.setUrl("/oc/news");
		in.setBandwidth("2000000");
		in.addNewAit().setEntrance("index.htm");
		assertEquals(0, manager.addInput(in));
		// An OC input's url is saved as the servicePath attribute of its config file. getInput
		// returns that file's text, which holds an <oc element.
		assertTrue(StandIn.text(StandIn.file("/config/新闻.xml")).contains("servicePath=\"/oc/news\""));
		assertTrue(manager.getInput("新闻").contains("<oc "));
		assertEquals("/oc/news", manager.getProgram("新闻").getUrl());

		// Reusing the same bean with a new name makes modifyInput a rename. The test expects the
		// old config file to be gone and the old name to read back as null.
		in.setName("news2");
		assertEquals(0, manager.modifyInput("新闻", in));
		assertFalse(StandIn.file("/config/新闻.xml").exists());
		assertEquals("2000000", manager.getProgram("news2").getBandwidth());
		assertNull(manager.getProgram("新闻"));

		// Deleting a name that was never added gives -1 and leaves news2 in place, as the next
		// delete shows.
		assertEquals(-1, manager.delInput("news-2"));
		assertEquals(0, manager.delInput("news2"));
		assertFalse(StandIn.file("/config/news2.xml").exists());
		assertNull(manager.getInput("news2"));
	}

	/**
	 * OC and SAS inputs both return their url through getUrl. For SAS, however, the file holds a
	 * different servicePath: "/data/news/" is saved as servicePath "/sas/news_oc", while getUrl
	 * still returns "/data/news/".
	 */
	@Test
	public void ocAndSasTakeTheirUrlFromDifferentPaths() throws Exception {
		InputDocument.Input oc = input("oc1", "OC");
		oc.setUrl("/oc/one");
		oc.setPid("76");
		oc.setServiceId("11");
		oc.setDsmccTag("55");
		AitDocument.Ait ait = oc.addNewAit();
		ait.setAppType("2");
		ait.setAitPid("224");
		// Two multilingual entries check that their order is kept, so index 1 must come back as
		// eng.
		oc.addNewMultilingual().setLanguage("chi");
		oc.addNewMultilingual().setLanguage("eng");
		InputDocument.Input back = addAndRead(oc);
		assertEquals("/oc/one", back.getUrl());
		assertEquals("76", back.getPid());
		assertEquals("11", back.getServiceId());
		assertEquals("55", back.getDsmccTag());
		assertEquals("224", back.getAitArray(0).getAitPid());
		assertEquals("eng", back.getMultilingualArray(1).getLanguage());

		InputDocument.Input sas = input("sas1", "SAS");
		sas.setUrl("/data/news/");
		sas.addNewAit().setAppType("2");
		back = addAndRead(sas);
		assertEquals("/data/news/", back.getUrl());
		assertTrue(StandIn.text(StandIn.file("/config/sas1.xml")).contains("servicePath=\"/sas/news_oc\""));

		// An OC input without any Ait must come back with an empty Ait array, not with a default
		// one.
		InputDocument.Input noAit = input("oc2", "OC");
		noAit.setUrl("/oc/two");
		assertEquals(0, addAndRead(noAit).getAitArray().length);
	}

	/**
	 * For an MG input, every numeric field is sent as a string and must come back as the same
	 * string.
	 */
	@Test
	public void pushMailStreamComesBack() throws Exception {
		InputDocument.Input mg = input("mail1", "MG");
		mg.setUrl("/mail/box");
		mg.setPid("300");
		mg.setPmtPid("301");
		mg.setServiceId("30");
		mg.setServiceType("12");
		mg.setBandwidth("64000");
		InputDocument.Input back = addAndRead(mg);
		assertEquals("/mail/box", back.getUrl());
		assertEquals("300", back.getPid());
		assertEquals("301", back.getPmtPid());
		assertEquals("30", back.getServiceId());
		assertEquals("12", back.getServiceType());
		assertEquals("64000", back.getBandwidth());
	}

	/**
	 * The first slice remaps PID 100 to 200 and service id 1 to 2 and has a service name; the
	 * second slice has only a url. The test expects both slices back in order, with the remaps
	 * intact.
	 */
	@Test
	public void tsSlicesKeepTheirRemaps() throws Exception {
		InputDocument.Input ts = input("ts1", "TS");
		ts.setLoop("3");
		ts.setBandwidth("8000000");
		ts.setPass("1");
		ts.setStuff("true");
		SliceDocument.Slice slice = ts.addNewSlice();
		slice.setUrl("/TS/a.ts");
		slice.addNewPid().setOld("100");
		slice.getPidArray(0).setNew("200");
		slice.addNewServiceId().setOld("1");
		slice.getServiceIdArray(0).setNew("2");
		slice.addNewMultilingual().setServiceName("节目");
		ts.addNewSlice().setUrl("/TS/b.ts");
		InputDocument.Input back = addAndRead(ts);
		assertEquals("3", back.getLoop());
		assertEquals("8000000", back.getBandwidth());
		assertEquals("1", back.getPass());
		assertEquals("true", back.getStuff());
		assertEquals(2, back.getSliceArray().length);
		assertEquals("200", back.getSliceArray(0).getPidArray(0).getNew());
		assertEquals("2", back.getSliceArray(0).getServiceIdArray(0).getNew());
		assertEquals("节目", back.getSliceArray(0).getMultilingualArray(0).getServiceName());
		assertEquals("/TS/b.ts", back.getSliceArray(1).getUrl());
	}

	/**
	 * The bandwidth set on the program (9999) and on the event (7777) does not count. The three
	 * timeshifts of 2000 each must give an input bandwidth of 3 × 2000 = 6000.
	 */
	@Test
	public void nvodBandwidthIsTheSumOfItsTimeshifts() throws Exception {
		InputDocument.Input nvod = input("nvod1", "NVOD");
		ReferenceDocument.Reference ref = nvod.addNewReference();
		ref.setReferenceServiceId("14772");
		ProgramDocument.Program program = ref.addNewProgram();
		program.setBandwidth("9999");
		EventDocument.Event event = program.addNewEvent();
		event.setEventName("冰河世纪");
		event.setBandwidth("7777");
		// The delays are 900, 1800 and 2700, so index 2 reads back as 2700.
		for (int i = 1; i <= 3; i++) {
			TimeshiftDocument.Timeshift shift = ref.addNewTimeshift();
			shift.setDelaytime(String.valueOf(900 * i));
			shift.setBandwidth("2000");
		}
		InputDocument.Input back = addAndRead(nvod);
		assertEquals("6000", back.getBandwidth());
		ReferenceDocument.Reference r = back.getReferenceArray(0);
		assertEquals("14772", r.getReferenceServiceId());
		assertEquals("2700", r.getTimeshiftArray(2).getDelaytime());
		assertEquals("冰河世纪", r.getProgramArray(0).getEventArray(0).getEventName());
	}

	/**
	 * The bean sets no ids. The test expects each id read back to equal the element's position,
	 * counted from 0. The second content and its second dir both get 1, and that content's first
	 * file gets 0. The second module gets 1. The attach of the second tscontent file gets 1, and
	 * so does its second item.
	 */
	@Test
	public void aocIdsFollowPositions() throws Exception {
		InputDocument.Input aoc = input("aoc1", "AOC");
		aoc.setUrl("/aoc/1");
		aoc.setServiceId("16129");
		aoc.setCarouselId("36");
		aoc.addNewAit().setAppType("2");
		aoc.addNewMode().setDirPeriod("500");
		aoc.addNewContent().addNewDir().setPath("/a");
		ContentDocument.Content content = aoc.addNewContent();
		content.addNewDir().setPath("/b");
		content.addNewDir().setPath("/c");
		content.addNewFile().setSrc("x.htm");
		aoc.addNewModule().addNewFile().setPath("/m0");
		aoc.addNewModule().addNewAttach().addNewItem().setSrc("i.png");
		TscontentDocument.Tscontent tsContent = aoc.addNewTscontent();
		tsContent.addNewFile().setPath("/f0");
		FileDocument.File file = tsContent.addNewFile();
		file.addNewAttach().addNewItem().setSrc("s0");
		file.getAttach().addNewItem().setSrc("s1");
		StreamDocument.Stream stream = tsContent.addNewStream();
		stream.setMode("1");
		stream.addNewSlice().addNewVideo().setPic("p.jpg");

		InputDocument.Input back = addAndRead(aoc);
		assertEquals("16129", back.getServiceId());
		assertEquals("36", back.getCarouselId());
		assertEquals("500", back.getModeArray(0).getDirPeriod());
		assertEquals("1", back.getContentArray(1).getId());
		assertEquals("/c", back.getContentArray(1).getDirArray(1).getPath());
		assertEquals("1", back.getContentArray(1).getDirArray(1).getId());
		assertEquals("0", back.getContentArray(1).getFileArray(0).getId());
		assertEquals("1", back.getModuleArray(1).getId());
		assertEquals("i.png", back.getModuleArray(1).getAttach().getItemArray(0).getSrc());
		FileDocument.File f = back.getTscontentArray(0).getFileArray(1);
		assertEquals("1", f.getAttach().getId());
		assertEquals("1", f.getAttach().getItemArray(1).getId());
		assertEquals("p.jpg", back.getTscontentArray(0).getStreamArray(0).getSliceArray(0).getVideoArray(0).getPic());

		// An AOC input without an Ait must still be accepted and keep its url.
		InputDocument.Input noAit = input("aoc2", "AOC");
		noAit.setUrl("/aoc/2");
		assertEquals("/aoc/2", addAndRead(noAit).getUrl());
	}

	/**
	 * A LOADER input is written to its config file as an SDS element, yet getProgram must report
	 * the type as LOADER and keep both Ds entries in order.
	 */
	@Test
	public void loaderGoesToTheServerAsSds() throws Exception {
		InputDocument.Input loader = input("loader1", "LOADER");
		loader.setServiceId("40");
		loader.setBandwidth("1000");
		loader.addNewDs().setEspid("401");
		loader.addNewDs().setVersion("2");
		assertEquals(0, manager.addInput(loader));
		assertTrue(manager.getAllInputList().length > 0);
		assertTrue(StandIn.text(StandIn.file("/config/loader1.xml")).contains("<SDS "));
		InputDocument.Input back = manager.getProgram("loader1");
		assertEquals("LOADER", back.getType());
		assertEquals("40", back.getServiceId());
		assertEquals("2", back.getDsArray(1).getVersion());
	}

	/**
	 * Two streams of 3000 and 2500 give 5500. The first stream's pid and loop come back as the
	 * input's own pid and loop.
	 */
	@Test
	public void fpobBandwidthIsTheSumOfItsStreams() throws Exception {
		InputDocument.Input fpob = input("fpob1", "FPOB");
		fpob.setFitPid("50");
		StreamDocument.Stream s1 = fpob.addNewStream();
		s1.setBandwidth("3000");
		s1.setPid("501");
		s1.setLoop("2");
		s1.addNewSlice().setNameChi("中文");
		fpob.addNewStream().setBandwidth("2500");
		InputDocument.Input back = addAndRead(fpob);
		assertEquals("5500", back.getBandwidth());
		assertEquals("501", back.getPid());
		assertEquals("2", back.getLoop());
		assertEquals("50", back.getFitPid());
		assertEquals("中文", back.getStreamArray(0).getSliceArray(0).getNameChi());

		// For FPOBX, the test expects addInput to change the caller's own bean to type FPOB and to
		// write no fpobx1.xml. getProgram then reports FPOB.
		InputDocument.Input fpobx = input("fpobx1", "FPOBX");
		assertEquals(0, manager.addInput(fpobx));
		assertEquals("FPOB", fpobx.getType());
		assertFalse(StandIn.file("/config/fpobx1.xml").exists());
		assertEquals("FPOB", manager.getProgram("fpobx1").getType());
	}

	/**
	 * The second picture of the slice must come back at index 1, after the first.
	 */
	@Test
	public void pvideoFieldsComeBack() throws Exception {
		InputDocument.Input pv = input("pv1", "PVIDEO");
		pv.setBandwidth("10000000");
		pv.setProgramNumber("7");
		pv.setVideoPid("101");
		pv.setPframeInterval("5");
		SliceDocument.Slice slice = pv.addNewSlice();
		slice.setAudio("a.mp2");
		slice.addNewVideo().setPic("1.jpg");
		slice.addNewVideo().setPic("2.jpg");
		InputDocument.Input back = addAndRead(pv);
		assertEquals("PVIDEO", back.getType());
		assertEquals("10000000", back.getBandwidth());
		assertEquals("7", back.getProgramNumber());
		assertEquals("101", back.getVideoPid());
		assertEquals("5", back.getPframeInterval());
		assertEquals("a.mp2", back.getSliceArray(0).getAudio());
		assertEquals("2.jpg", back.getSliceArray(0).getVideoArray(1).getPic());
	}

	/**
	 * Writes a file in the test's temporary folder, with an XML declaration naming GB2312 placed
	 * before the given text.
	 */
	private File xml(String name, String text) throws Exception {
		return StandIn.write(new File(tmp.getRoot(), name), "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n" + text);
	}

	/**
	 * Result codes of sendAocXml with a local file: 0 when added, -3 when the name is already
	 * used, and -2 when the file does not exist.
	 */
	@Test
	public void sendAocXmlResults() throws Exception {
		File aoc = xml("aocx.xml", "<AOC path=\"/aoc/x\" bandwidth=\"5\"><Ait appType=\"1\"/></AOC>");
		assertEquals(0, manager.sendAocXml("127.0.0.1", aoc.getPath(), "aocx"));
		assertTrue(StandIn.text(StandIn.file("/config/aocx.xml")).contains("path=\"/aoc/x\""));
		assertEquals("AOC", manager.getProgram("aocx").getType());
		assertEquals("/aoc/x", manager.getProgram("aocx").getUrl());
		assertEquals(-3, manager.sendAocXml("127.0.0.1", aoc.getPath(), "aocx"));
		assertEquals(-2, manager.sendAocXml("127.0.0.1", new File(tmp.getRoot(), "none.xml").getPath(), "aocy"));

		// The two-argument form replaces the XML of an input that already exists, so the url
		// changes to /aoc/new. It gives -1 for an unknown name and also for the name with a space.
		assertEquals(0, manager.sendAocXml("aocx", "<AOC path=\"/aoc/new\"><Ait appType=\"1\"/></AOC>"));
		assertEquals("/aoc/new", manager.getProgram("aocx").getUrl());
		assertEquals(-1, manager.sendAocXml("unknown", "<AOC/>"));
		assertEquals(-1, manager.sendAocXml("a b", "<AOC/>"));
	}

	/**
	 * Result codes of addInputByXml: 2 for a missing file, 3 for an empty one, 0 when added, and 1
	 * when the name already exists. modifyInputByXml adds 5 and 4 to these.
	 */
	@Test
	public void addAndModifyInputByXmlResults() throws Exception {
		File byxml = xml("first.xml", "<AOC path=\"/aoc/by\"><Ait appType=\"1\"/></AOC>");
		assertEquals(2, manager.addInputByXml("127.0.0.1", new File(tmp.getRoot(), "none.xml").getPath(), "byxml", "AOC"));
		// an empty file never reaches 100 percent, so its upload fails
		assertEquals(3, manager.addInputByXml("127.0.0.1", tmp.newFile("empty.xml").getPath(), "empty", "AOC"));
		assertEquals(0, manager.addInputByXml("127.0.0.1", byxml.getPath(), "byxml", "AOC"));
		assertEquals("/aoc/by", manager.getProgram("byxml").getUrl());
		assertEquals(1, manager.addInputByXml("127.0.0.1", byxml.getPath(), "byxml", "AOC"));

		File other = xml("other.xml", "<AOC path=\"/aoc/other\"><Ait appType=\"1\"/></AOC>");
		assertEquals(0, manager.addInputByXml("127.0.0.1", other.getPath(), "other", "AOC"));
		File byxml2 = xml("second.xml", "<AOC path=\"/aoc/by2\"><Ait appType=\"1\"/></AOC>");
		// The .txt file does not exist, yet 5 comes back rather than 2, so the path's ending is
		// judged before the file is looked for.
		assertEquals(5, manager.modifyInputByXml("127.0.0.1", byxml2.getPath() + ".txt", "byxml2", "AOC", "byxml"));
		assertEquals(2, manager.modifyInputByXml("127.0.0.1", new File(tmp.getRoot(), "none.xml").getPath(), "byxml2", "AOC", "byxml"));
		// 4 means the input to modify, "missing", is not there.
		assertEquals(4, manager.modifyInputByXml("127.0.0.1", byxml2.getPath(), "byxml2", "AOC", "missing"));
		// The name "other" is already taken, so renaming byxml to it gives 1 even though byxml
		// exists.
		assertEquals(1, manager.modifyInputByXml("127.0.0.1", byxml2.getPath(), "other", "AOC", "byxml"));
		assertEquals(3, manager.modifyInputByXml("127.0.0.1", tmp.newFile("empty2.xml").getPath(), "byxml2", "AOC", "byxml"));
		assertEquals(0, manager.modifyInputByXml("127.0.0.1", byxml2.getPath(), "byxml2", "AOC", "byxml"));
		// A successful modify under a new name also removes the old name's config file.
		assertFalse(StandIn.file("/config/byxml.xml").exists());
		assertEquals("/aoc/by2", manager.getProgram("byxml2").getUrl());
	}
}
