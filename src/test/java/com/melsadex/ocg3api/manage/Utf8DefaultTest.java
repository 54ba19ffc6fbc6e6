/*
 * Checks that Chinese names and XML from the server come back whole when the JVM's default charset
 * is UTF-8. It runs against StandIn started with port 0, and assumeTrue skips the single test
 * under any other default charset. The test adds an input and an output with Chinese names and
 * links them. It then reads the names back from the input and link lists, from a config file
 * rewritten with Chinese text, from the network info, from the web groups of an app path, and from
 * the per-second rate messages.
 */
package com.melsadex.ocg3api.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.melsadex.StandIn;
import com.melsadex.ocg.group.xmlbean.WebGroupsDocument;
import com.melsadex.ocg.info.InformationDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.LinkDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.OutputDocument;

import java.nio.charset.Charset;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chinese names and XML from the server on a JVM whose default charset is not GBK: the build runs
 * this class alone, with -Dfile.encoding=UTF-8.
 */
public class Utf8DefaultTest {
	private static OCGManager manager = OCGManager.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start(0);
	}

	@AfterClass
	public static void stop() throws Exception {
		StandIn.stop();
	}

	@Test
	public void gbkTextComesBackWhole() throws Exception {
		assumeTrue(Charset.defaultCharset().name().equals("UTF-8"));
		InputDocument.Input in = OCGDocument.Factory.newInstance().addNewOCG().addNewInput();
		in.setName("新闻");
		// In InputConfigTest, an FPOBX input is saved as FPOB and gets no config file.
		in.setType("FPOBX");
		assertEquals(0, manager.addInput(in));
		OutputDocument.Output out = OCGDocument.Factory.newInstance().addNewOCG().addNewOutput();
		out.setName("输出");
		out.setBandwidth("38000000");
		out.setIsRunPlay("false");
		assertEquals(0, manager.addOutput(out));
		assertEquals(0, manager.linkInputOutput("新闻", "输出"));
		assertEquals("新闻", manager.getAllInputList()[0].getName());
		LinkDocument.Link link = manager.getAllLinkList()[0];
		assertEquals("新闻 输出", link.getInput() + " " + link.getOutput());
		// Writes the config file directly, so that getInput has Chinese text to return.
		StandIn.write(StandIn.file("/config/新闻.xml"), "<fpob name=\"中文\"/>");
		assertTrue(manager.getInput("新闻").contains("中文"));

		assertEquals(0, manager.setNetworkInfo("网络", "1", "/root"));
		assertTrue(manager.getNetworkInfo().toString().contains("name=\"网络\""));

		WebGroupsDocument.WebGroups groups = WebGroupsDocument.Factory.newInstance().addNewWebGroups();
		groups.setName("新闻组");
		assertTrue(manager.optimizeApp(groups, "/OC/app"));
		assertEquals("新闻组", manager.getWebGroups("/OC/app").getName());

		assertEquals(0, manager.startRate());
		String rates = "";
		// The rate messages arrive on their own. The loop polls up to 30 × 100 ms, gathering every
		// Information until one names 新闻, and the gathered text serves as the failure message.
		for (int i = 0; i < 30 && !rates.contains("新闻"); i++) {
			Thread.sleep(100);
			for (Object info : manager.getAllInputRatePerSecond()) {
				rates += ((InformationDocument.Information) info).toString();
			}
		}
		assertEquals(0, manager.stopRate());
		assertTrue(rates, rates.contains("name=\"新闻\""));
	}
}
