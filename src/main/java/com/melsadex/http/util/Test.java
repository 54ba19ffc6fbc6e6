/*
 * A manual driver for an OCG configuration API and an HTTP helper. The create methods build output
 * and input elements, with nested AIT, slice/video and reference/program/event/timeshift children,
 * inside the shared `ocg` XMLBeans document. They then pass those elements to the OCGManager
 * singleton. The HttpCommon methods each call initHttp with a host before uploading a directory or
 * fetching the server tree as a JTree. main builds an instance and calls test(), which currently
 * runs only testUploadDir.
 */
package com.melsadex.http.util;

import com.melsadex.ocg.xmlbean.AitDocument;
import com.melsadex.ocg.xmlbean.BatDocument;
import com.melsadex.ocg.xmlbean.EventDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.OutputDocument;
import com.melsadex.ocg.xmlbean.ProgramDocument;
import com.melsadex.ocg.xmlbean.ReferenceDocument;
import com.melsadex.ocg.xmlbean.SliceDocument;
import com.melsadex.ocg.xmlbean.TimeshiftDocument;
import com.melsadex.ocg.xmlbean.VideoDocument;
import com.melsadex.ocg3api.exception.TimeOutException;
import com.melsadex.ocg3api.manage.OCGConnect;
import com.melsadex.ocg3api.manage.OCGManager;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JTree;

import org.apache.log4j.Logger;

public class Test {
	/**
	 * Written to only by testCreateNvod, which logs the XML of the input it built.
	 */
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * A single OCG root shared by every create method; addNewOutput/addNewInput append children to
	 * it, so calling several create methods on one instance accumulates elements rather than
	 * replacing them.
	 */
	private OCGDocument.OCG ocg = OCGDocument.Factory.newInstance().addNewOCG();
	
	private static String ip = "192.168.45.85";
	
	public static void main(String[] args) throws IOException, TimeOutException{
		Test main = new Test();
		main.test();
	}
	
	/**
	 * Switch point for the scenario to run; checked exceptions from the chosen method propagate up
	 * through main.
	 */
	public void test() throws IOException, TimeOutException{
		testUploadDir();
	}
	
	/**
	 * Builds output "vv" and an AOC input, leaving most fields as empty strings, then registers
	 * output before input and disconnects the OCGConnect singleton; unlike the PVIDEO case, no
	 * link between the two is requested.
	 */
	private void testCreatAoc(){
        OutputDocument.Output output=ocg.addNewOutput();
        output.setName("vv");
        output.setGenBat("true"); 
        output.setBatPeriod("");
        output.setBandwidth("");
        output.setFrequency("");
        output.setHidden("false");
        output.setGenTdt("true");
        output.setOriginalNetworkId("");
        output.setPatPeriod("");
        output.setPmtPeriod("");
        output.setSdtPeriod("");
        output.setAitPeriod("");
        output.setNitPeriod("");
        output.setTdtPeriod("");
        output.setQam("");
        output.setSymbolrate("");
        output.setTransportStreamId("");        
        // The BAT child is attached before addOutput, so it is carried inside the output element
        // that gets sent.
        BatDocument.Bat bat = output.addNewBat();
        bat.setBouquetName("");
        InputDocument.Input input2=ocg.addNewInput();
        input2.setName("name");
        input2.setType("AOC");
        input2.setBandwidth("");
        input2.setServiceId("");
        input2.setPmtPid("");
        input2.setServiceType("");
        input2.setUrl("");
        input2.setServiceId("");            
        input2.setPmtPid("");
        input2.setServiceType("");
        input2.setCarouselId("");
        input2.setControlPid("");
        input2.setAssociationTag("");
        input2.setDefaultPid("");
        input2.setDefaultTag("");
        input2.setMaskFlag("");
        input2.setStuff("");
        // The AIT element hangs under the input, so addInput submits it together with the input's
        // own attributes.
        AitDocument.Ait ait = input2.addNewAit();
        ait.setAppType("");
        ait.setOrganizationId("");
        ait.setPriority("");
        ait.setVisibility("");
        ait.setPath("");
        ait.setAitPid("");
        ait.setAitComponentTag("");
        ait.setEntrance("");
        
        // Each exception is printed and swallowed, so a failure stops the remaining calls in this
        // block; if addOutput throws, neither addInput nor disconnect runs.
        try {
			OCGManager.getInstance().addOutput(output);
			OCGManager.getInstance().addInput(input2);
			OCGConnect.getInstance().disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds output "aab" and a PVIDEO input with bandwidth 10000000 plus a slice carrying a video
	 * child, then registers both and links them.
	 */
	private void testCreatPvideo(){
        OutputDocument.Output output=ocg.addNewOutput();
        output.setName("aab");
        output.setGenBat("true"); 
        output.setBatPeriod("");
        output.setBandwidth("");
        output.setFrequency("");
        output.setHidden("false");
        output.setGenTdt("true");
        output.setOriginalNetworkId("");
        output.setPatPeriod("");
        output.setPmtPeriod("");
        output.setSdtPeriod("");
        output.setAitPeriod("");
        output.setNitPeriod("");
        output.setTdtPeriod("");
        output.setQam("");
        output.setSymbolrate("");
        output.setTransportStreamId("");       
        InputDocument.Input input3=ocg.addNewInput();
        input3.setName("name");
        input3.setType("PVIDEO");
        input3.setBandwidth("10000000");
        input3.setServiceType("");
        input3.setStreamType("");
        input3.setProgramNumber("");
        input3.setPmtPid("");
        input3.setVideoPid("");
        input3.setAudioPid("");
        input3.setPcrPid("");
        input3.setLyrPid("");
        input3.setHaspframe("");
        input3.setPframeInterval("");
        input3.setLoop("");
        // The slice holds the audio and lyric settings, and its nested video element holds the
        // picture settings; both are sent as part of input3.
        SliceDocument.Slice slice = input3.addNewSlice();
        slice.setAudio("");
        slice.setPrate("");
        slice.setLyr("");
        slice.setLrate("");
        slice.setApersist("");
        VideoDocument.Video video = slice.addNewVideo();
        video.setPic("");
        video.setPersist("");    
        try {
			OCGManager.getInstance().addOutput(output);
			OCGManager.getInstance().addInput(input3);
			// The link is requested only after both elements have been added, and refers to them
			// by the name strings set above ("name" and "aab").
			OCGManager.getInstance().linkInputOutput(input3.getName(), output.getName());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds a single NVOD input whose one reference holds one program with two events and four
	 * timeshift entries; only the input is sent, with no output or link.
	 */
	private void testCreateNvod(){
		InputDocument.Input input = ocg.addNewInput();
		input.setName("Program5445");
		input.setType("NVOD");
		// Equals four times the per-stream figure 3639761 used by the program and each timeshift:
		// 3639761 × 4 = 14559044.
		input.setBandwidth("14559044");

		ReferenceDocument.Reference reference = input.addNewReference();
		reference.setReferenceServiceId("14772");
		reference.setProviderName("provider");
		ProgramDocument.Program program = reference.addNewProgram();
		program.setGroupId("54672");
		program.setStarttime("1288236914");
		program.setEndtime("1288323314");
		program.setBandwidth("3639761");

		EventDocument.Event event = program.addNewEvent();
		event.setUrl("file:///冰河世纪.ts");
		event.setEventId("6752");
		event.setParentalRating("1");
		event.setNibbleLevel1("0");
		event.setNibbleLevel2("0");
		event.setLanguage("chi");
		event.setEventName("Event6752");
		event.setBandwidth("3639761");
		event.setPlayTime("166");

		EventDocument.Event event2 = program.addNewEvent();
		event2.setUrl("file:///十面埋伏.ts");
		event2.setEventId("12995");
		event2.setParentalRating("1");
		event2.setNibbleLevel1("0");
		event2.setNibbleLevel2("0");
		event2.setLanguage("chi");
		event2.setEventName("Event12995");
		event2.setBandwidth("3232173");
		event2.setPlayTime("335");

		// The four timeshift delays rise in steps of 900 (900, 1800, 2700, 3600), and each entry
		// has its own name and service id.
		TimeshiftDocument.Timeshift timeShift = reference.addNewTimeshift();
		timeShift.setDelaytime("900");
		timeShift.setBandwidth("3639761");
		timeShift.setTimeShiftName("program21992");
		timeShift.setTimeShiftServiceId("61022");

		TimeshiftDocument.Timeshift timeShift1 = reference.addNewTimeshift();
		timeShift1.setDelaytime("1800");
		timeShift1.setBandwidth("3639761");
		timeShift1.setTimeShiftName("program35773");
		timeShift1.setTimeShiftServiceId("17630");

		TimeshiftDocument.Timeshift timeShift2 = reference.addNewTimeshift();
		timeShift2.setDelaytime("2700");
		timeShift2.setBandwidth("3639761");
		timeShift2.setTimeShiftName("program59856");
		timeShift2.setTimeShiftServiceId("48838");

		TimeshiftDocument.Timeshift timeShift3 = reference.addNewTimeshift();
		timeShift3.setDelaytime("3600");
		timeShift3.setBandwidth("3639761");
		timeShift3.setTimeShiftName("program35980");
		timeShift3.setTimeShiftServiceId("64907");
		
		// Logged before submission, so the submitted XML is recorded even when addInput fails
		// afterward.
		logger.info(input.toString());
		try {
			OCGManager.getInstance().addInput(input);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}
	}
	
	public void testUploadDir() throws IOException, TimeOutException{
		// The host can be overridden with the ocg.host system property; the sibling methods
		// hard-code theirs.
		HttpCommon.getInstance().initHttp(System.getProperty("ocg.host", "192.168.18.25"));
		// The boolean result is only printed; a false return does not raise an error.
		boolean a = HttpCommon.getInstance().uploadDir("D:/jboss/lib/html", "aoc_app/163pic_news10/");
		System.out.println("a="+a);
	}
	
	public void testUploadDirContent() throws IOException, TimeOutException{
		HttpCommon.getInstance().initHttp("192.168.18.25");
		boolean a = HttpCommon.getInstance().uploadDirContent("d:/jboss/lib/TS", "/DATA");
		System.out.println("a="+a);
	}
	
	
	public void testGetServerTree(){
		HttpCommon.getInstance().initHttp("192.168.20.139");
		JTree tree = HttpCommon.getInstance().getServerTree();
		// Printing a JTree prints the Swing component's toString, not the node contents.
		System.out.println(tree);
	}
	
	public void testGetServerTreeNoChild() throws FileNotFoundException, IOException{
		HttpCommon.getInstance().initHttp("192.168.20.139");
		JTree jtree = HttpCommon.getInstance().getServerTreeNoChild();
		System.out.println(jtree);
	}
	
}
