/*
 * Exercises the OCGManager operations against a live gateway through the shared OCGConnect
 * session. Each operation has its own method, and the result is printed to the console rather than
 * asserted. Most methods follow one order: connect OCGConnect to a host, call one OCGManager
 * operation, print the returned code or object, then disconnect in a finally block so the
 * connection is released on every path. Request bodies for inputs, outputs, other-TS settings and
 * web groups are built beforehand as XmlBeans elements, with every value set as a string. Under a
 * JUnit runner only testGetCardInfo carries @Test, so a JUnit run executes setUpBeforeClass and
 * that one method. The other methods are run by hand through main and test().
 */
package com.melsadex.ocg3api.manage;

import com.melsadex.http.util.HttpCommon;
import com.melsadex.ocg.group.xmlbean.WebGroupDocument;
import com.melsadex.ocg.group.xmlbean.WebGroupsDocument;
import com.melsadex.ocg.xmlbean.AitDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.LinkDocument;
import com.melsadex.ocg.xmlbean.ModeDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.OutputDocument;
import com.melsadex.ocg.xmlbean.ParaDocument;
import com.melsadex.ocg3api.exception.TimeOutException;
import com.melsadex.ocgapi.author.AuthoriseDocument;
import com.melsadex.ocgapi.card.CardDocument;
import com.melsadex.ocgapi.card.CardInfoDocument;
import com.melsadex.ocgapi.other.ts.OtherTSDocument;
import com.melsadex.ocgapi.other.ts.TSDocument;
import com.melsadex.ocgapi.ts.TsDocument;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.junit.BeforeClass;
import org.junit.Test;

public class OCGManagerTest {
	/**
	 * Fetched once when the class loads; later methods use either this field or a fresh
	 * OCGManager.getInstance() call for the same kind of request.
	 */
	private static OCGManager manager = OCGManager.getInstance();
	/**
	 * Only setUpBeforeClass logs through this logger; every test method prints stack traces to
	 * standard error instead.
	 */
	private static Logger logger = Logger.getLogger(OCGManagerTest.class);
	/**
	 * Runs once before the JUnit tests of this class, and only under a JUnit runner; main does not
	 * trigger it.
	 */
	@BeforeClass
	public static void setUpBeforeClass() {
		
		String ip = "192.168.37.128";
		try {
			// The returned flag is only printed, so a false result does not stop the tests that
			// follow.
			boolean b = OCGConnect.getInstance().connect(ip);
			System.out.println("b="+b);
		} catch (IOException e) {
			// The failure is logged and swallowed, which leaves the JUnit run going; each test
			// method opens its own connection anyway.
			logger.error(OCGManagerTest.class, e);
		}
	}
	//创建用户
	public void testAddAccount() {

		// Because every checked exception is caught and printed, a failing call never fails the
		// method; the int result is printed and never compared, so any server code looks the same
		// to a caller.
		try {
			OCGConnect.getInstance().connect("192.168.18.38");
			int result = manager.addAccount("jkhdsfwuykjhjkhkjhkhe", "1");
			System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			// Disconnect sits in finally so the shared OCGConnect is released after success and
			// after any caught exception alike; its own IOException is caught here so nothing
			// leaves the method.
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//删除用户
	public void testDelAccount() {
		// Uses the same two arguments as testAddAccount, so the two methods can be run as a pair
		// on one host.
		try {
		OCGConnect.getInstance().connect("192.168.18.38");
		int result = manager.delAccount("jkhdsfwuykjhjkhkjhkhe", "1");
		System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//改变用户密码
	public void testModifyAccount() {
		// The first and third arguments carry the same string here, with a different string in the
		// middle position.
		try {
		OCGConnect.getInstance().connect("192.168.18.38");
		int result = manager.modifyAccount("jkhdsfwuykjhjkhkjhkhe", "123456", "jkhdsfwuykjhjkhkjhkhe");
		System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//验证用户密码
	public void testCheckAccount() {
		// Connects to a different host from the other account methods; checkAccount's int result
		// is only printed.
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			int result = manager.checkAccount("123456", "123456");
			System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取用户列表
	public void testGetAccountList() {
		try {
			OCGConnect.getInstance().connect("192.168.18.38");
			// The map can come back null, in which case nothing at all is printed.
			Map map = manager.getAccountList();
			if (map != null) {
				System.out.println("map.size = " + map.size());
				// Raw Map and Iterator types are used, so keys and values are read as Object and
				// printed through toString.
				Iterator it = map.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next().toString();
					System.out.println("key = " + key);
					String value = map.get(key).toString();
					System.out.println("value = " + value);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//启动节目
	public void testStartPlay() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			// startPlay and stopPlay each take a single name, and their int results are only
			// printed.
			int result = manager.startPlay("b");
			System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//停播节目
	public void testStopPlay() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			int result = manager.stopPlay("a");
			System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//删除输入
	public void testDelInput() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// Looks the manager up through getInstance rather than the static field, like the rest
			// of the input and output methods below.
			int value = OCGManager.getInstance().delInput("a");
			System.out.println("value=" + value);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取当前节目
	public void testGetInput() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			// getInput returns a plain String for the given name, printed as it is.
			String input = OCGManager.getInstance().getInput("demo");
			System.out.println("input=" + input);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取节目
	public void testGetProgram() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			// Only IOException is caught here, and the method still compiles, so getProgram
			// declares no other checked exception that would need handling.
			InputDocument.Input input = OCGManager.getInstance().getProgram(
					"test");
			System.out.println("input=" + input.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 获取所有输入列表
	public void testGetAllInputList() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			InputDocument.Input[] input = OCGManager.getInstance()
					.getAllInputList();
			// Each element prints through its XmlBeans toString, which renders that element as XML
			// text.
			for (int i = 0; i < input.length; i++) {
				System.out.println("input[" + i + "] = " + input[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//增加输出
	public void testAddOutput() {
		// The Output element is created inside a new OCG document root, and only the element is
		// handed to addOutput; numbers such as the bandwidth 35000000 are set as strings.
		OCGDocument document = OCGDocument.Factory.newInstance();
		OutputDocument.Output output = document.addNewOCG().addNewOutput();
		output.setBandwidth("35000000");
		output.setHidden("false");
		output.setIsRunPlay("false");
		output.setName("rest");
		output.setGenTdt("true");
		output.setGenBat("true");
		output.setPatPeriod("50");
		output.setPmtPeriod("50");
		output.setAitPeriod("1000");
		output.setSdtPeriod("800");
		output.setNitPeriod("1000");
		output.setTdtPeriod("10000");
		output.setBatPeriod("5000");
		output.setPatPeriod("500");
		output.setQam("64");
		output.setSymbolrate("32768");
		output.setStuff("true");
		output.setTransportStreamId("2");
		output.setUrl("udp://225.225.5.2:6003:10");
		try {
			// Connection happens only after the Output is fully built, so a failure while building
			// opens no session.
			OCGConnect.getInstance().connect("192.168.18.22");
			int result = OCGManager.getInstance().addOutput(output);
			System.out.println("result = " + result);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//删除输出
	public void testDelOutput() {
		try {
			OCGConnect.getInstance().connect("192.168.18.38");
			// The int returned by delOutput is discarded; only an exception would show in the
			// output.
			OCGManager.getInstance().delOutput("&%*");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//修改输出
	public void testModifyOutput() {
		// Same construction pattern as testAddOutput, but with a different set of fields filled
		// in.
		OCGDocument document = OCGDocument.Factory.newInstance();
		OutputDocument.Output output = document.addNewOCG().addNewOutput();
		output.setBandwidth("50000000");
		output.setFrequency("555");
		output.setHidden("no");
		output.setIsRunPlay("false");
		output.setName("rest");
		output.setName("%");
		output.setOriginalNetworkId("22");
		output.setPatPeriod("500");
		output.setQam("64");
		output.setSymbolrate("32768");
		output.setTransportStreamId("2");
		try {
			OCGConnect.getInstance().connect("192.168.18.25");
			// modifyOutput receives a name as its first argument, separate from the name field set
			// on the Output element itself.
			int result = OCGManager.getInstance().modifyOutput("tt", output);
			System.err.println("result = " + result);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取所有输出列表
	public void testGetAllOutputList() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// getAllOutputList also declares XmlException, so this method catches it alongside the
			// connection exceptions.
			OutputDocument.Output[] output = OCGManager.getInstance()
					.getAllOutputList();
			for (int i = 0; i < output.length; i++) {
				System.out.println("output[" + i + "] = " + output[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (XmlException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//连接输入连接
	public void testLinkInputOutput() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// Uses the same pair of names as testUnLinkInputOutput, so the two methods operate on
			// one link.
			int value = OCGManager.getInstance().linkInputOutput("a", "test");
			System.out.println("value=" + value);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//解开输入连接
	public void testUnLinkInputOutput() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			int value = OCGManager.getInstance().unLinkInputOutput("a", "test");
			System.out.println("value=" + value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取所有连接列表
	public void testGetAllLinkList() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// A single broad catch covers whatever getAllLinkList throws; each Link prints as XML.
			LinkDocument.Link[] link = OCGManager.getInstance()
					.getAllLinkList();
			for (int i = 0; i < link.length; i++) {
				System.out.println("link[" + i + "] = " + link[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//设置网络信息
	public void testSetNetworkInfo() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// setNetworkInfo takes three strings, and its int result is only printed.
			int result = OCGManager.getInstance().setNetworkInfo("test",
					"654321", "12");
			System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取网络信息
	public void testGetNetworkInfo() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// The Para element prints as XML through toString.
			ParaDocument.Para para = OCGManager.getInstance()
					.getNetworkInfo();
			System.out.println("result = " + para.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获取网络地址
	public void testNICAddress() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			// A null array prints the word null instead of entries.
			String[] ips = OCGManager.getInstance().getNICAddress();
			if (ips != null) {
				for (int i = 0; i < ips.length; i++) {
					System.out.println("ip[" + i + "]=" + ips[i]);
				}
			} else {
				System.out.println("null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//启动日志
	public void testStartLog() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// startLog and stopLog take no arguments; each returns an int that is printed.
			int result = OCGManager.getInstance().startLog();
			System.out.println("result=" + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void testStopLog() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			int result = OCGManager.getInstance().stopLog();
			System.out.println("result=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//获得每个时刻的log，隔一项输出
	public void testgetLogPerSecond() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// Only IOException is caught, so getLogPerSecond declares no other checked exception.
			List list = OCGManager.getInstance().getLogPerSecond();
			for (int i = 0; i < list.size(); i++) {
				System.out.println("list[" + i + "]=" + list.get(i));
				// With this extra increment and the loop's own, only even indexes print: for a
				// list of size 5, entries 0, 2 and 4 appear.
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//发送aoc的xml格式文件
	public void testSendAocXml() throws InterruptedException, TimeOutException {
		try {
			// The host comes from the ocg.host system property, or the built-in default when
			// unset; the same lookup feeds sendAocXml, so the session and the upload point at one
			// host.
			OCGConnect.getInstance().connect(System.getProperty("ocg.host", "192.168.37.149"));
			int result = OCGManager.getInstance().sendAocXml(System.getProperty("ocg.host", "192.168.37.149"),
					"D:/RTX Receive Document/demouser/xinwen1.xml", "demo");
			System.out.println("result=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//发送aoc的xml
	public void testSendAocXml2() {
		try {
			// The Input is built first, then added, and only after that does sendAocXml address it
			// by name.
			OCGDocument document = OCGDocument.Factory.newInstance();
			InputDocument.Input input = document.addNewOCG().addNewInput();
			input.setBandwidth("38000000");
			input.setDsmccTag("55");
			input.setName("tw01");
			input.setPid("76");
			input.setType("AOC");
			input.setServiceId("11");
			input.setPmtPid("257");
			input.setUrl("/boc/tw01");
			input.setStuff("");
			input.setServiceType("12");

			input.setCarouselId("100");
			input.setControlPid("101");
			input.setAssociationTag("102");
			input.setDefaultPid("103");
			input.setDefaultTag("104");
			input.setConfFile("/config/tw01.xml");

			// The inline XML repeats the name tw01 and the /config/tw01.xml file set on the Input
			// above, so those values must change together.
			String aocxml = "<?xml version=\"1.0\" encoding=\"GB2312\"?><input name=\"tw01\" type=\"AOC\" " +
							"stuff=\"\" file=\"/config/tw01.xml\"></input>";

			 String ip = "192.168.20.139";
		     // HttpCommon is initialised with the same host before OCGConnect connects and before
		     // addInput runs.
		     HttpCommon.getInstance().initHttp(ip);
			OCGConnect.getInstance().connect(ip);
			int result1 = OCGManager.getInstance().addInput(input);
			System.out.println("result1=" + result1);
			// This two-argument sendAocXml passes the input name and the XML text directly, unlike
			// the three-argument form that takes a host and a file path.
			int result = OCGManager.getInstance().sendAocXml("tw01", aocxml);
			System.out.println("result=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//增加带xml文件的输入
	public void testAddInputByXml() throws InterruptedException,
			TimeOutException {
		try {
			// One local host string feeds both the connection and addInputByXml's first argument,
			// which keeps them aligned.
			String ip = "192.168.37.149";
			OCGConnect.getInstance().connect(ip);
			int result = OCGManager.getInstance().addInputByXml(ip,
					"D:/apache-tomcat-6.0.32/webapps/OC_stream/pr/demo02.xml",
					"demo02", "AOC");
			System.out.println("result=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//修改带xml文件的输入
	public void testModifyInputByXml() throws InterruptedException,
			TimeOutException, XmlException {
		try {
			OCGConnect.getInstance().connect(System.getProperty("ocg.host", "192.168.37.149"));
			// The trailing demo02 is the name testAddInputByXml creates, while demo03 and its file
			// appear here, so that method is expected to have run first on the same host.
			int result = OCGManager.getInstance()
					.modifyInputByXml(System.getProperty("ocg.host", "192.168.37.149"),
							"D:/apache-tomcat-6.0.32/webapps/OC_stream/pr/demo03.xml",
							"demo03", "AOC", "demo02");
			System.out.println("result=" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Running through main bypasses JUnit entirely: setUpBeforeClass does not run, and every
	 * declared exception propagates out of the JVM entry point.
	 */
	public static void main(String[] args) throws IOException,
			InterruptedException, TimeOutException, XmlException {
		OCGManagerTest test = new OCGManagerTest();
		test.test();
	}

	/**
	 * The single call here picks which method a run through main exercises; swapping it is how
	 * another operation gets tried by hand.
	 */
	public void test() throws IOException, InterruptedException,
			TimeOutException, XmlException {
		testModifyInputByXml();
	}
	
	@Test
	public void testGetCardInfo(){
		// getCardInfo may return null, which prints null; otherwise each Card in the array prints
		// its id.
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			CardInfoDocument.CardInfo  card = OCGManager.getInstance().getCardInfo();
			if(card != null){
				CardDocument.Card[] cards = card.getCardArray();
				for(int i=0; i< cards.length; i++){
					System.out.println("++++++++card"+cards[i].getId());
				}
			}else{
				System.out.println("null");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (XmlException e) {
			e.printStackTrace();
		}finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void testGetOtherTs(){
		try {
			OCGConnect.getInstance().connect("192.168.20.139");
			// The value returned by getOtherTSInfo, if any, is not kept, so only exceptions show
			// in the output.
			OCGManager.getInstance().getOtherTSInfo();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (XmlException e) {
			e.printStackTrace();
		}finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void testSetOtherTs(){
		// OtherTS lives in its own document root rather than under OCG, and it gets one TS child
		// before the OtherTS element is sent.
		OtherTSDocument doc = OtherTSDocument.Factory.newInstance();
		OtherTSDocument.OtherTS otherTs = doc.addNewOtherTS();
		otherTs.setNitVersion("2");
		otherTs.setTsId("23");
		TSDocument.TS ts = otherTs.addNewTS();
		ts.setOriginalNetworkId("5");
		ts.setTransportStreamId("2");
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			int result = OCGManager.getInstance().setOtherTs(otherTs);
			System.out.println("result = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//添加OC节目
	public void testAddInput(){
		// An OC-type input built inside an OCG root, with one Ait child carrying the application
		// fields.
		OCGDocument document = OCGDocument.Factory.newInstance();
		InputDocument.Input input = document.addNewOCG().addNewInput();
		input.setBandwidth("38000000");
		input.setDsmccTag("55");
		input.setName("test2");
		input.setPid("76");
		input.setType("OC");
		input.setServiceId("11");
		input.setPmtPid("257");
		input.setUrl("/oc/temp_ocg");
		input.setStuff("");
		input.setServiceType("12");
		input.setConfFile("/config/test2.xml");
		
		AitDocument.Ait ait = input.addNewAit();
		ait.setAitComponentTag("222");
		ait.setAitPid("224");
		ait.setAppType("2");
		ait.setEntrance("index.htm");
		ait.setOrganizationId("22258");
		ait.setVisibility("444");
		ait.setProgramType("0");
		ait.setPriority("1");
		ait.setPath("http://www.vendor.example");
		try {
			String ip="192.168.37.149";
			// As in the other add and modify input methods, HttpCommon is initialised with the
			// same host before connecting.
			HttpCommon.getInstance().initHttp(ip);
			OCGConnect.getInstance().connect(ip);
			int result = OCGManager.getInstance().addInput(input);
			System.out.println("result = " + result);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//增加节目时aoc的协议
	public void testAddInputAoc(){
	// Unlike the OC input, the AOC input sets a program number and the carousel, control,
	// association and default fields, and adds a Mode child with three periods.
	OCGDocument ocgDocument = OCGDocument.Factory.newInstance();
	InputDocument.Input input =  ocgDocument.addNewOCG().addNewInput();
	input.setType("AOC");
	input.setUrl("/aoc/100152744/temp_ocg/");
	input.setBandwidth("10000000");
	input.setName("tt");
	input.setProgramNumber("16129");
	input.setPmtPid("34");
	input.setServiceType("12");
	input.setCarouselId("36");
	input.setControlPid("37");
	input.setAssociationTag("137");
	input.setDefaultPid("37");
	// The mask flag is passed as the literal string shown, like every other value on this element.
	input.setMaskFlag("0xffffffff");

	AitDocument.Ait ait = input.addNewAit();
	ait.setAppType("2");
	ait.setOrganizationId("10");
	ait.setPriority("1");
	ait.setVisibility("1");
	ait.setPath("http://www.vendor.example");
	ait.setAitPid("35");
	ait.setAitComponentTag("190");
	ait.setEntrance("index.html");


	ModeDocument.Mode mode = input.addNewMode();
	mode.setId("0");
	mode.setDirPeriod("500");
	mode.setDiiPeriod("500");
	mode.setDsiPeriod("500");
	
	try {
		String ip="192.168.37.149";
		HttpCommon.getInstance().initHttp(ip);
		OCGConnect.getInstance().connect(ip);
		int result = OCGManager.getInstance().addInput(input);
		System.out.println("result = " + result);
	} catch (InterruptedException e) {
		e.printStackTrace();
	} catch (TimeOutException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} finally {
		try {
			OCGConnect.getInstance().disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	}
	//修改OC节目（获得节目后修改）
	public void testModifyInputOC() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			// Read-modify-write: the stored Input is fetched, one field is changed, and the Input
			// is sent back under the same name; a null result sends nothing.
			InputDocument.Input input = OCGManager.getInstance().getProgram("test");
			if(input!=null)
			{
			input.setBandwidth("18000000");
			// HttpCommon is initialised only after getProgram has run and just before modifyInput.
			HttpCommon.getInstance().initHttp("192.168.37.149");
			int result = OCGManager.getInstance().modifyInput("test", input);
			System.err.println("result = " + result);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//修改AOC节目（获得节目后修改）
	public void testModifyInputAOC() {
		try {
			OCGConnect.getInstance().connect("192.168.37.149");
			// Same read-modify-write order as testModifyInputOC, changing the URL rather than the
			// bandwidth.
			InputDocument.Input input = OCGManager.getInstance().getProgram("a");
			if(input!=null)
			{
			input.setUrl("/aoc/100152744/temp_ocg");
			HttpCommon.getInstance().initHttp("192.168.37.149");
			int result = OCGManager.getInstance().modifyInput("a", input);
			System.err.println("result = " + result);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	//修改输出
	public void testModOutput() {
		// Builds an Output like testModifyOutput, with a single name value, and passes another
		// name as modifyOutput's first argument.
		OCGDocument doc = OCGDocument.Factory.newInstance();
		OutputDocument.Output output = doc.addNewOCG().addNewOutput();
		output.setBandwidth("50000000");
		output.setFrequency("555");
		output.setHidden("no");
		output.setIsRunPlay("false");
		output.setName("%");
		output.setOriginalNetworkId("22");
		output.setPatPeriod("500");
		output.setQam("64");
		output.setSymbolrate("32768");
		output.setTransportStreamId("2");
		try {
			OCGConnect.getInstance().connect("192.168.18.25");
			int result = OCGManager.getInstance().modifyOutput("&*", output);
			System.err.println("result = " + result);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static and free of I/O: it only builds a WebGroups element with two groups and prints it.
	 */
	public static void testGroups(){
		WebGroupsDocument doc = WebGroupsDocument.Factory.newInstance();
		WebGroupsDocument.WebGroups groups = doc.addNewWebGroups();
		groups.setBasicGroupSize("5");
		groups.setBigFileSize("5");
		groups.setDiiPeriod("5");
		groups.setDirLevel("5");
		groups.setDirModuleSize("5");
		groups.setDirPeriod("5");
		groups.setDsiPeriod("5");
		groups.setIsCompress("5");
		groups.setIsPrintLog("5");
		groups.setName("5");
		WebGroupDocument.WebGroup group1 = groups.addNewWebGroup();
		group1.setDynamic("6");
		group1.setGroupId("6");
		group1.setName("6");
		group1.setPeriod("6");
		group1.setPriority("6");
		group1.setUpdatePeriod("6");
		WebGroupDocument.WebGroup group2 = groups.addNewWebGroup();
		group2.setDynamic("6");
		group2.setGroupId("6");
		group2.setName("6");
		group2.setPeriod("6");
		group2.setPriority("6");
		group2.setUpdatePeriod("6");
		// group2 gets six File children with identical paths, while group1 has none.
		group2.addNewFile().setPath("fsdafds");
		group2.addNewFile().setPath("fsdafds");
		group2.addNewFile().setPath("fsdafds");
		group2.addNewFile().setPath("fsdafds");
		group2.addNewFile().setPath("fsdafds");
		group2.addNewFile().setPath("fsdafds");
		// XmlBeans renders an element that is not a whole document under an xml-fragment root, so
		// the replacement makes the printout start with a WebGroups tag instead.
		System.out.println(groups.toString().replaceAll("xml-fragment", "WebGroups"));
	}
	
	public void testGetAocRatePerSecond() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// Only the entry under the key aocxml2 is printed; an absent key prints null.
			Map result = OCGManager.getInstance().getAocRatePerSecond();
			System.out.println("result = " + result.get("aocxml2"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	public void testGetServerTime() {
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// The server time comes back as a boxed Long and is printed as the raw number, with no
			// conversion to a date.
			Long time = OCGManager.getInstance().getServerTime();
			System.out.println("time="+time.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}finally{
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void testGetAppRoot(){
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// Printing a DefaultMutableTreeNode shows only its own user object, not the children
			// beneath it.
			DefaultMutableTreeNode root = OCGManager.getInstance().getAppRoot("rf");
			System.out.println(root);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlException e) {
			e.printStackTrace();
		}finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void testGetTsInfo()
	{
		try
		{
			// getTsInfo takes a stream URL directly, and this method opens no OCGConnect session
			// of its own.
			TsDocument.Ts ts=OCGManager.getInstance().getTsInfo("udp://239.8.8.20:12345");
			System.out.println(ts);
		}catch (IOException e) {
			e.printStackTrace();
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}
	}
	
	public void testGetAuthor(){
		try {
			OCGConnect.getInstance().connect("192.168.45.85");
			// getAuthor may return null, which prints null; otherwise the Authorise element prints
			// as XML.
			AuthoriseDocument.Authorise authorise = OCGManager.getInstance().getAuthor();
			if(authorise!=null){
				System.out.println("authorise="+authorise.toString());
			}
			else{
				System.out.println("null");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				OCGConnect.getInstance().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
