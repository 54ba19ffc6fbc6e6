/*
 * Runs one full round trip against an OCG server at the host named by the ocg.host property. It
 * opens the HTTP file channel and the control connection, builds an output and an OC input, adds
 * and links them, and prints the three lists. It then uploads a temporary file, lists folders and
 * undoes each step in reverse. The link is removed before the input and output because the control
 * service answers -2 for deleting either while it is linked.
 */
import com.melsadex.http.util.HttpCommon;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.LinkDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.OutputDocument;
import com.melsadex.ocg3api.manage.OCGConnect;
import com.melsadex.ocg3api.manage.OCGManager;

import java.io.File;
import java.io.FileWriter;

/**
 * Example: uses the library as a caller would, against an OCG server (or the stand-in) on
 * ocg.host, 127.0.0.1 by default. Adds an output and an OC input, links them, lists them, uploads
 * a file and lists the server's folders, then removes what it added.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		String host = System.getProperty("ocg.host", "127.0.0.1");
		OCGManager manager = OCGManager.getInstance();
		// HTTP is set up with only the host, so HttpCommon uses its own default file port. The
		// connect result is printed, not checked, and the later calls run even if it failed.
		HttpCommon.getInstance().initHttp(host);
		System.out.println("connect: " + OCGConnect.getInstance().connect(host));

		// The document only serves as a factory for the beans; it is never sent itself, and each
		// bean goes to the manager on its own.
		OCGDocument.OCG ocg = OCGDocument.Factory.newInstance().addNewOCG();
		OutputDocument.Output output = ocg.addNewOutput();
		output.setName("example_out");
		output.setBandwidth("38000000");
		output.setUrl("udp://225.225.5.2:6003");
		System.out.println("addOutput: " + manager.addOutput(output));

		InputDocument.Input input = ocg.addNewInput();
		input.setName("example_oc");
		input.setType("OC");
		input.setUrl("/oc/example");
		input.setBandwidth("2000000");
		input.setServiceId("11");
		input.setPmtPid("257");
		input.setPid("76");
		input.addNewAit().setEntrance("index.htm");
		System.out.println("addInput: " + manager.addInput(input));
		System.out.println("link: " + manager.linkInputOutput("example_oc", "example_out"));

		for (InputDocument.Input in : manager.getAllInputList()) {
			System.out.println("input " + in.getName() + " type " + in.getType() + " url " + in.getUrl());
		}
		for (OutputDocument.Output out : manager.getAllOutputList()) {
			System.out.println("output " + out.getName() + " bandwidth " + out.getBandwidth());
		}
		for (LinkDocument.Link link : manager.getAllLinkList()) {
			System.out.println("link " + link.getInput() + " -> " + link.getOutput());
		}

		// uploadFile keeps the temporary name inside /example, which is why the folder, not the
		// file, is removed afterwards with deleteDir.
		File file = File.createTempFile("example", ".txt");
		FileWriter w = new FileWriter(file);
		w.write("hello OCG\n");
		w.close();
		System.out.println("upload: " + HttpCommon.getInstance().uploadFile(file.getPath(), "/example"));
		System.out.println("server folders: " + HttpCommon.getStrListbyDirPath("/"));
		System.out.println("/example holds: " + HttpCommon.getStrListbyDirPath("/example"));

		manager.unLinkInputOutput("example_oc", "example_out");
		manager.delInput("example_oc");
		manager.delOutput("example_out");
		HttpCommon.getInstance().deleteDir("/example");
		file.delete();
		OCGConnect.getInstance().disconnect();
		System.exit(0);
	}
}
