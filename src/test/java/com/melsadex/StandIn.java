package com.melsadex;

import com.melsadex.http.util.HttpCommon;
import com.melsadex.ocg3api.manage.OCGConnect;
import com.melsadex.stub.OcgStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Starts the stand-in server in this JVM on 127.0.0.1 with a fresh root, and points HttpCommon and
 * OCGConnect at it.
 */
public class StandIn {
	public static OcgStandIn server;
	public static File root;

	/** filePort 0 takes a free port; 801 where the code under test calls initHttp(ip) */
	public static void start(int filePort) throws IOException {
		root = Files.createTempDirectory("ocg-root").toFile();
		server = new OcgStandIn(root, 0, filePort, "0", "3");
		HttpCommon.getInstance().initHttp("127.0.0.1", server.getFilePort());
		OCGConnect.getInstance().connect("127.0.0.1", server.getControlPort());
	}

	public static void stop() throws IOException {
		OCGConnect.getInstance().disconnect();
		server.stop();
	}

	/** a file on the stand-in's root */
	public static File file(String serverPath) {
		return new File(root, serverPath);
	}

	public static String text(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "GBK");
	}

	public static File write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("GBK"));
		out.close();
		return f;
	}
}
