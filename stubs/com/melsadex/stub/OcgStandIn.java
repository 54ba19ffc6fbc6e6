package com.melsadex.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * STAND-IN for the OCG server, not the server itself: a small replacement that serves the two
 * services this library uses, on 127.0.0.1, with the JDK alone, keeping its state in memory and
 * one root folder on disk.
 * <ul>
 * <li>control service (default port 5001): frames of int length (8 + body), int msgID, int msgIDX
 * and a body, answered with the request's msgID and msgIDX in the body form its Ack decodes; pushes
 * log (114), rate (130), refresh (82) and record result (134) messages;</li>
 * <li>file service (default port 801): PUT, GET and DELETE of files and folders under the root, the
 * folder listings tmp_ipanel_dir and total_tmp_ipanel_dir, and the directory-transfer format.</li>
 * </ul>
 * An input's bandwidth, for the rate messages, is the bandwidth attribute of the root element of
 * its configuration file (0 without one). Authorisation is a licence answer: it always grants
 * nothing. Names and XML on the wire are GBK.
 * <p>
 * Start: {@code java -Dfile.encoding=GBK stubs/com/melsadex/stub/OcgStandIn.java ROOT [CONTROL_PORT
 * [FILE_PORT [CARD_IDS]]]}, CARD_IDS like 0,1 (default one card, id 0).
 */
public class OcgStandIn {

	static final Charset GBK = Charset.forName("GBK");
	static final String TOTAL_LIST = "total_tmp_ipanel_dir";
	static final String LIST = "tmp_ipanel_dir";

	private final File root;
	private final String[] cards;
	private final ServerSocket control;
	private final ServerSocket files;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final Map<String, String> accounts = new LinkedHashMap<String, String>();
	/** inputs, outputs and links, as they are configured */
	private final Document config;
	private Element para;
	private final List<Element> otherTs = new ArrayList<Element>();
	private int logId;
	private volatile boolean running = true;

	public OcgStandIn(File root, int controlPort, int filePort, String... cards) throws IOException {
		this.root = root.getCanonicalFile();
		this.root.mkdirs();
		this.cards = cards.length == 0 ? new String[] { "0" } : cards;
		try {
			config = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IOException(e);
		}
		config.appendChild(config.createElement("OCG"));
		control = bind(controlPort);
		files = bind(filePort);
		accept(control, true);
		accept(files, false);
	}

	private static ServerSocket bind(int port) throws IOException {
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress("127.0.0.1", port));
		return s;
	}

	public int getControlPort() {
		return control.getLocalPort();
	}

	public int getFilePort() {
		return files.getLocalPort();
	}

	public void stop() {
		running = false;
		close(control);
		close(files);
		for (Client c : clients) {
			c.close();
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private void accept(final ServerSocket server, final boolean isControl) {
		Thread t = new Thread("stand-in " + (isControl ? "control" : "files")) {
			public void run() {
				while (running) {
					try {
						final Socket s = server.accept();
						if (isControl) {
							Client c = new Client(s);
							clients.add(c);
							daemon(c);
						} else {
							daemon(new Runnable() {
								public void run() {
									serveFile(s);
								}
							});
						}
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: OcgStandIn ROOT [CONTROL_PORT [FILE_PORT [CARD_IDS]]]");
			System.exit(2);
		}
		OcgStandIn s = new OcgStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 5001,
				args.length > 2 ? Integer.parseInt(args[2]) : 801, args.length > 3 ? args[3].split(",") : new String[0]);
		System.out.println("OCG stand-in on 127.0.0.1: control " + s.getControlPort() + ", files " + s.getFilePort()
				+ ", root " + s.root);
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ control service

	/** One control connection. */
	private class Client implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		private volatile boolean log;
		private volatile boolean rate;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (running) {
					int length = in.readInt();
					int id = in.readInt();
					int idx = in.readInt();
					byte[] body = new byte[Math.max(length - 8, 0)];
					in.readFully(body);
					if (!handle(this, id, idx, new Body(body))) {
						break;
					}
				}
			} catch (IOException e) {
				// the client went away
			}
			close();
		}

		synchronized void send(int id, int idx, byte[] body) {
			try {
				out.writeInt(8 + body.length);
				out.writeInt(id);
				out.writeInt(idx);
				out.write(body);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			rate = false;
			clients.remove(this);
			OcgStandIn.close(socket);
		}

		void startRate() {
			if (rate) {
				return;
			}
			rate = true;
			daemon(new Runnable() {
				public void run() {
					while (rate && running) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
						for (String xml : rates()) {
							if (rate) {
								send(130, 0, text(xml));
							}
						}
					}
				}
			});
		}
	}

	/** Reads a request body: fixed fields, length bytes and 0-terminated GBK text. */
	static class Body {
		private final byte[] b;
		private int pos;

		Body(byte[] b) {
			this.b = b;
		}

		/** GBK text up to the next 0 byte */
		String z() {
			int start = pos;
			while (pos < b.length && b[pos] != 0) {
				pos++;
			}
			String s = new String(b, start, pos - start, GBK);
			pos++;
			return s;
		}

		/** a name after its length byte */
		String named() {
			pos++;
			return z();
		}

		/** a field of n bytes, zero padded */
		String fixed(int n) {
			int end = Math.min(pos + n, b.length);
			int stop = pos;
			while (stop < end && b[stop] != 0) {
				stop++;
			}
			String s = new String(b, pos, stop - pos, GBK);
			pos = end;
			return s;
		}
	}

	static byte[] result(int code) {
		return new byte[] { (byte) (code >> 24), (byte) (code >> 16), (byte) (code >> 8), (byte) code };
	}

	/** code 0, the text, a 0 byte */
	static byte[] text(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(result(0), 0, 4);
		byte[] t = s.getBytes(GBK);
		b.write(t, 0, t.length);
		b.write(0);
		return b.toByteArray();
	}

	/**
	 * Answers one request. Pushes (refresh, log) go out before the answer, the record result after
	 * it. Returns false when the connection is to close.
	 */
	boolean handle(Client c, int id, int idx, Body body) {
		int change = 0;
		byte[] reply;
		synchronized (this) {
			switch (id) {
			case 1: {
				String name = body.fixed(16), pwd = body.fixed(16);
				reply = result(name.length() == 0 || accounts.containsKey(name) ? -1 : 0);
				if (reply[3] == 0) {
					accounts.put(name, pwd);
				}
				break;
			}
			case 2: {
				String name = body.fixed(16), pwd = body.fixed(16);
				boolean ok = pwd.equals(accounts.get(name));
				if (ok) {
					accounts.remove(name);
				}
				reply = result(ok ? 0 : -1);
				break;
			}
			case 3: {
				String name = body.fixed(16), pwd = body.fixed(16), newPwd = body.fixed(16);
				boolean ok = pwd.equals(accounts.get(name));
				if (ok) {
					accounts.put(name, newPwd);
				}
				reply = result(ok ? 0 : -1);
				break;
			}
			case 4: {
				String name = body.fixed(16), pwd = body.fixed(16);
				reply = result(pwd.equals(accounts.get(name)) ? 0 : -1);
				break;
			}
			case 0x42: {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(result(0), 0, 4);
				for (Map.Entry<String, String> e : accounts.entrySet()) {
					b.write(fill(e.getKey()), 0, 16);
					b.write(fill(e.getValue()), 0, 16);
				}
				reply = b.toByteArray();
				break;
			}
			case 0x10:
				reply = result(add("input", body.z()));
				change = reply[3] == 0 ? 48 : 0;
				break;
			case 0x12: {
				String old = body.named();
				reply = result(modify("input", old, body.z()));
				change = reply[3] == 0 ? 48 : 0;
				break;
			}
			case 0x11:
				reply = result(remove("input", body.named()));
				change = reply[3] == 0 ? 48 : 0;
				break;
			case 0x13: {
				Element input = find("input", body.named());
				File f = input == null ? null : resolve(input.getAttribute("file"));
				reply = f != null && f.isFile() ? text(new String(read(f), GBK)) : result(-1);
				break;
			}
			case 0x40:
				reply = text(list("input"));
				break;
			case 0x20:
				reply = result(add("output", body.z()));
				change = reply[3] == 0 ? 49 : 0;
				break;
			case 0x22: {
				String old = body.named();
				reply = result(modify("output", old, body.z()));
				change = reply[3] == 0 ? 49 : 0;
				break;
			}
			case 0x21:
				reply = result(remove("output", body.named()));
				change = reply[3] == 0 ? 49 : 0;
				break;
			case 0x41:
				reply = text(list("output"));
				break;
			case 0x23:
			case 0x24: {
				Element output = find("output", body.named());
				if (output != null) {
					output.setAttribute("isRunPlay", id == 0x23 ? "true" : "false");
				}
				reply = result(output == null ? -1 : 0);
				change = output == null ? 0 : 18;
				break;
			}
			case 0x30: {
				String in = body.named(), out = body.named();
				boolean ok = find("input", in) != null && find("output", out) != null && link(in, out) == null;
				if (ok) {
					Element link = config.createElement("link");
					link.setAttribute("input", in);
					link.setAttribute("output", out);
					config.getDocumentElement().appendChild(link);
				}
				reply = result(ok ? 0 : -1);
				change = ok ? 33 : 0;
				break;
			}
			case 0x31: {
				Element link = link(body.named(), body.named());
				if (link != null) {
					config.getDocumentElement().removeChild(link);
				}
				reply = result(link == null ? -1 : 0);
				change = link == null ? 0 : 33;
				break;
			}
			case 0x43: {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(result(0), 0, 4);
				for (Element link : children("link")) {
					named(b, link.getAttribute("input"));
					named(b, link.getAttribute("output"));
				}
				reply = b.toByteArray();
				break;
			}
			case 0x60: {
				Element ocg = parse(body.z());
				Element p = ocg == null ? null : first(ocg, "para");
				if (p != null) {
					para = p;
				}
				reply = result(p == null ? -1 : 0);
				break;
			}
			case 0x61:
				reply = text(para == null ? "<OCG/>" : "<OCG>" + xml(para) + "</OCG>");
				break;
			case 0x400: {
				StringBuilder s = new StringBuilder("<HostAdapterInfo>");
				try {
					for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
						for (InetAddress a : Collections.list(n.getInetAddresses())) {
							s.append("<HostAdapter IPAddress=\"").append(esc(a.getHostAddress())).append("\"/>");
						}
					}
				} catch (IOException e) {
					// no interfaces to list
				}
				reply = text(s.append("</HostAdapterInfo>").toString());
				break;
			}
			case 0x70:
			case 0x71:
				c.log = id == 0x70;
				reply = result(0);
				break;
			case 0x80:
				c.startRate();
				reply = result(0);
				break;
			case 0x81:
				c.rate = false;
				reply = result(0);
				break;
			case 0x121: {
				Element ts = parse(body.z());
				if (ts != null && ts.getTagName().equals("OtherTS")) {
					for (Element old : new ArrayList<Element>(otherTs)) {
						if (old.getAttribute("tsId").equals(ts.getAttribute("tsId"))) {
							otherTs.remove(old);
						}
					}
					otherTs.add(ts);
				}
				reply = result(ts != null && ts.getTagName().equals("OtherTS") ? 0 : -1);
				break;
			}
			case 0x120: {
				StringBuilder s = new StringBuilder("<OtherTSInfo>");
				for (Element ts : otherTs) {
					s.append(xml(ts));
				}
				reply = text(s.append("</OtherTSInfo>").toString());
				break;
			}
			case 0x65:
			case 0x66: {
				String path = body.z();
				File f = resolve(path);
				reply = f != null && f.isFile() ? text(describeTs(path, f)) : result(-1);
				break;
			}
			case 0x130: {
				File dir = resolve(body.z());
				boolean ok = dir != null && dir.isDirectory() && write(new File(dir, "configbak.xml"), xml(config).getBytes(GBK));
				reply = result(ok ? 0 : -1);
				change = ok ? 36 : 0;
				break;
			}
			case 0x301: {
				Element input = find("input", body.named());
				File f = input == null ? null : resolve(input.getAttribute("file"));
				boolean ok = f != null && write(f, body.z().getBytes(GBK));
				reply = result(ok ? 0 : -1);
				change = ok ? 36 : 0;
				break;
			}
			case 0x85: {
				Element rec = parse(body.z());
				reply = result(rec != null && rec.getTagName().equals("RecordTS") ? 0 : -1);
				break;
			}
			case 0x110: {
				StringBuilder s = new StringBuilder("<CardInfo>");
				for (String card : cards) {
					s.append("<Card id=\"").append(esc(card)).append("\"/>");
				}
				reply = text(s.append("</CardInfo>").toString());
				break;
			}
			case 0x501:
				reply = text("<Authorise serviceNum=\"0\"/>");
				break;
			case 0x53:
				reply = text(String.valueOf(System.currentTimeMillis() / 1000));
				break;
			case 0x50:
				reply = new byte[0];
				break;
			case 0x51:
				reply = result(0);
				break;
			default:
				return true;
			}
		}
		if (change != 0) {
			refresh(change);
		}
		if (c.log && id != 0x70 && id != 0x50) {
			pushLog(c, id, reply);
		}
		c.send(id, idx, reply);
		if (id == 0x85) {
			c.send(134, 0, Arrays.copyOf(reply, 4));
		}
		return id != 0x51;
	}

	/** message 82 to every client: a 12-byte head whose msgID says what changed */
	void refresh(int what) {
		byte[] head = new byte[12];
		System.arraycopy(result(8), 0, head, 0, 4);
		System.arraycopy(result(what), 0, head, 4, 4);
		for (Client c : clients) {
			c.send(82, 0, head);
		}
	}

	private void pushLog(Client c, int id, byte[] reply) {
		String content = "request 0x" + Integer.toHexString(id) + " answered "
				+ (reply.length == 4 ? String.valueOf(toInt(reply)) : "with " + (reply.length - 5) + " bytes");
		byte[] text = content.getBytes(GBK);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		try {
			out.writeInt(0);
			synchronized (this) {
				out.writeInt(++logId);
			}
			out.write(1);
			out.writeInt((int) (System.currentTimeMillis() / 1000));
			out.writeShort(text.length + 1);
			out.write(text);
			out.write(0);
		} catch (IOException e) {
			return;
		}
		c.send(114, 0, b.toByteArray());
	}

	private static int toInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	/** one Information per input, one aocinfo per AOC input */
	synchronized List<String> rates() {
		List<String> list = new ArrayList<String>();
		for (Element input : children("input")) {
			String name = input.getAttribute("name");
			long bandwidth = 0;
			for (Element link : children("link")) {
				Element output = find("output", link.getAttribute("output"));
				if (link.getAttribute("input").equals(name) && output != null
						&& output.getAttribute("isRunPlay").equals("true")) {
					bandwidth = bandwidth(input);
				}
			}
			list.add("<Information name=\"" + esc(name) + "\" bandwidth=\"" + bandwidth + "\"/>");
			if (input.getAttribute("type").equals("AOC")) {
				list.add("<aocinfo serviceid=\"" + esc(name) + "\" bandwidth=\"" + bandwidth + "\"/>");
			}
		}
		return list;
	}

	private long bandwidth(Element input) {
		File f = resolve(input.getAttribute("file"));
		Element conf = f != null && f.isFile() ? parse(new String(read(f), GBK)) : null;
		try {
			return conf == null ? 0 : Long.parseLong(conf.getAttribute("bandwidth").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static byte[] fill(String s) {
		byte[] b = new byte[16];
		byte[] t = s.getBytes(GBK);
		System.arraycopy(t, 0, b, 0, Math.min(t.length, 15));
		return b;
	}

	private static void named(ByteArrayOutputStream b, String s) {
		byte[] t = s.getBytes(GBK);
		b.write(t.length + 1);
		b.write(t, 0, t.length);
		b.write(0);
	}

	/** size, 188-byte packets, PIDs seen */
	static String describeTs(String path, File f) {
		byte[] data = read(f);
		TreeSet<Integer> pids = new TreeSet<Integer>();
		for (int i = 0; i + 188 <= data.length; i += 188) {
			if (data[i] == 0x47) {
				pids.add(((data[i + 1] & 0x1f) << 8) | (data[i + 2] & 0xff));
			}
		}
		StringBuilder s = new StringBuilder();
		for (Integer pid : pids) {
			s.append(s.length() == 0 ? "" : ",").append(pid);
		}
		return "<Ts path=\"" + esc(path) + "\" size=\"" + data.length + "\" packets=\"" + data.length / 188
				+ "\" pids=\"" + s + "\"/>";
	}

	// ------------------------------------------------------------------ configuration

	private List<Element> children(String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = config.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private Element find(String tag, String name) {
		for (Element e : children(tag)) {
			if (e.getAttribute("name").equals(name)) {
				return e;
			}
		}
		return null;
	}

	private Element link(String input, String output) {
		for (Element e : children("link")) {
			if (e.getAttribute("input").equals(input) && e.getAttribute("output").equals(output)) {
				return e;
			}
		}
		return null;
	}

	private int add(String tag, String xml) {
		Element e = parse(xml);
		if (e == null || !e.getTagName().equals(tag) || e.getAttribute("name").length() == 0
				|| find(tag, e.getAttribute("name")) != null) {
			return -1;
		}
		config.getDocumentElement().appendChild(e);
		return 0;
	}

	/** replaces the element named old; links follow a rename */
	private int modify(String tag, String old, String xml) {
		Element e = parse(xml);
		Element current = find(tag, old);
		if (e == null || current == null || !e.getTagName().equals(tag) || e.getAttribute("name").length() == 0) {
			return -1;
		}
		String name = e.getAttribute("name");
		if (!name.equals(old) && find(tag, name) != null) {
			return -1;
		}
		config.getDocumentElement().replaceChild(e, current);
		for (Element link : children("link")) {
			if (link.getAttribute(tag).equals(old)) {
				link.setAttribute(tag, name);
			}
		}
		return 0;
	}

	/** -2 while a link uses it */
	private int remove(String tag, String name) {
		Element e = find(tag, name);
		if (e == null) {
			return -1;
		}
		for (Element link : children("link")) {
			if (link.getAttribute(tag).equals(name)) {
				return -2;
			}
		}
		config.getDocumentElement().removeChild(e);
		return 0;
	}

	private String list(String tag) {
		StringBuilder s = new StringBuilder("<OCG>");
		for (Element e : children(tag)) {
			s.append(xml(e));
		}
		return s.append("</OCG>").toString();
	}

	/** the root element of xml, adopted into the configuration document; null if it does not parse */
	private Element parse(String xml) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml.trim())));
			return (Element) config.importNode(d.getDocumentElement(), true);
		} catch (Exception e) {
			return null;
		}
	}

	private static Element first(Element parent, String tag) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String xml(Node n) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(n), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ file service

	/** the file a server path names, or null when it leads outside the root */
	File resolve(String path) {
		try {
			File f = new File(root, path).getCanonicalFile();
			return f.equals(root) || f.getPath().startsWith(root.getPath() + File.separator) ? f : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** the server path of a file under the root; a folder's ends in "/" */
	private String serverPath(File f) {
		String p = f.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
		return (p.startsWith("/") ? p : "/" + p) + (f.isDirectory() && !p.endsWith("/") ? "/" : "");
	}

	static byte[] read(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			return new byte[0];
		}
	}

	static boolean write(File f, byte[] data) {
		f.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(f);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void serveFile(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) {
					throw new EOFException();
				}
				head.write(b);
			}
			String[] lines = new String(head.toByteArray(), GBK).split("\r\n");
			String method = lines[0].substring(0, lines[0].indexOf(' '));
			String path = lines[0].substring(method.length() + 1, lines[0].lastIndexOf(" HTTP/"));
			long length = 0;
			for (String line : lines) {
				if (line.toLowerCase().startsWith("content-length:")) {
					length = Long.parseLong(line.substring(15).trim());
				}
			}
			File f = resolve(path);
			if (method.equals("GET")) {
				get(out, path, f);
			} else if (method.equals("PUT")) {
				boolean ok = f != null && put(in, path, f, length);
				if (!ok) {
					in.skipNBytes(length);
				}
				reply(out, ok ? "200 OK" : "403 Forbidden", new byte[0]);
			} else if (method.equals("DELETE")) {
				boolean ok = f != null && !f.equals(root) && f.exists() && delete(f);
				if (ok) {
					refresh(36);
				}
				reply(out, ok ? "200 OK" : "404 Not Found", new byte[0]);
			} else {
				reply(out, "400 Bad Request", new byte[0]);
			}
		} catch (IOException e) {
			// the client went away
		} catch (RuntimeException e) {
			// a head that does not parse
		}
		close(s);
	}

	private static void reply(OutputStream out, String status, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private void get(OutputStream out, String path, File f) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (f != null && (name.equals(TOTAL_LIST) || name.equals(LIST))) {
			File dir = f.getParentFile();
			if (dir == null || resolve(serverPath(dir)) == null || !dir.isDirectory()) {
				reply(out, "404 Not Found", new byte[0]);
				return;
			}
			List<File> all = new ArrayList<File>();
			walk(dir, all, name.equals(TOTAL_LIST));
			StringBuilder s = new StringBuilder();
			for (File e : all) {
				s.append(s.length() == 0 ? "" : "|").append(serverPath(e));
			}
			reply(out, "200 OK", s.toString().getBytes(GBK));
		} else if (f != null && path.endsWith("/") && f.isDirectory()) {
			List<File> all = new ArrayList<File>();
			all.add(f);
			walk(f, all, true);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(b);
			for (File e : all) {
				byte[] p = serverPath(e).getBytes(GBK);
				byte[] data = e.isDirectory() ? new byte[0] : read(e);
				d.writeShort(p.length);
				d.write(p);
				d.writeLong(e.lastModified());
				d.writeLong(data.length);
				d.writeInt(0);
				d.write(data);
			}
			reply(out, "200 OK", b.toByteArray());
		} else if (f != null && f.isFile()) {
			reply(out, "200 OK", read(f));
		} else {
			reply(out, "404 Not Found", new byte[0]);
		}
	}

	/** the entries below dir, each folder before what it holds; recurse for the whole tree */
	private static void walk(File dir, List<File> list, boolean recurse) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			list.add(f);
			if (recurse && f.isDirectory()) {
				walk(f, list, true);
			}
		}
	}

	/** whether the body begins with a directory-transfer entry under path; the bytes stay unread */
	private static boolean beginsWithEntryUnder(PushbackInputStream in, String path, long length) throws IOException {
		byte[] b = new byte[(int) Math.min(length, 2 + 0xFFFF)];
		new DataInputStream(in).readFully(b);
		in.unread(b);
		int pathLength = b.length < 2 ? 0 : (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
		return pathLength > 0 && 2 + pathLength <= b.length
				&& new String(b, 2, pathLength, GBK).startsWith(path + "/");
	}

	private boolean put(DataInputStream body, String path, File f, long length) throws IOException {
		PushbackInputStream peek = new PushbackInputStream(body, 2 + 0xFFFF);
		DataInputStream in = new DataInputStream(peek);
		if (length == 0 && path.endsWith("/")) {
			f.mkdirs();
		} else if (path.endsWith("/") || f.isDirectory() || beginsWithEntryUnder(peek, path, length)) {
			long read = 0;
			while (read < length) {
				int pathLength = in.readUnsignedShort();
				byte[] p = new byte[pathLength];
				in.readFully(p);
				long modified = in.readLong();
				long fileLength = in.readLong();
				in.readInt();
				String entry = new String(p, GBK);
				File e = resolve(entry);
				if (e != null && entry.endsWith("/")) {
					e.mkdirs();
				} else if (e != null) {
					e.getParentFile().mkdirs();
					copy(in, new FileOutputStream(e), fileLength);
					e.setLastModified(modified);
				} else {
					in.skipNBytes(fileLength);
				}
				read += 2 + pathLength + 20 + fileLength;
			}
		} else {
			f.getParentFile().mkdirs();
			copy(in, new FileOutputStream(f), length);
		}
		refresh(36);
		return true;
	}

	private static void copy(InputStream in, OutputStream out, long length) throws IOException {
		byte[] buffer = new byte[64 * 1024];
		try {
			while (length > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, length));
				if (n < 0) {
					throw new EOFException();
				}
				out.write(buffer, 0, n);
				length -= n;
			}
		} finally {
			out.close();
		}
	}

	private static boolean delete(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				delete(c);
			}
		}
		return f.delete();
	}
}
