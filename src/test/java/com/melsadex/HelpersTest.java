/*
 * Unit checks for the helper classes that need no server: name validation, framing and string
 * conversion in DataUtil, and the encoding round trips in MyTools. Frames are built by hand and
 * fed to DataUtil.decode through a message that only records what it receives.
 */
package com.melsadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsadex.http.MyTools;
import com.melsadex.ocg3api.message.AbstractMsg;
import com.melsadex.ocg3api.msg.util.DataUtil;
import com.melsadex.util.Validator;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The helpers: Validator, DataUtil and MyTools. */
public class HelpersTest {

	/** records the frames DataUtil.decode hands it */
	static class Recorder extends AbstractMsg {
		List<byte[]> frames = new ArrayList<byte[]>();
		boolean finish;

		/**
		 * The id goes into the inherited header, which decode matches frames against. finish
		 * decides whether decode stops after the first match, as the decode test shows.
		 */
		Recorder(int id, boolean finish) {
			header.msgID = id;
			this.finish = finish;
		}

		public byte[] getBytes() {
			return null;
		}

		public void decode(byte[] b) {
			frames.add(b);
		}

		public boolean check() {
			return true;
		}

		public boolean isFinish() {
			return finish;
		}
	}

	/**
	 * The short length counts the two ints plus the body but not itself, so a frame takes 2 + 8 +
	 * body bytes and its body starts at offset 10.
	 */
	private static void frame(DataOutputStream out, int id, String body) throws IOException {
		out.writeShort(8 + body.length());
		out.writeInt(0);
		out.writeInt(id);
		out.writeBytes(body);
	}

	@Test
	public void validator() {
		// Letters, digits, underscore and Chinese pass, while space, hyphen and empty input fail.
		// validateLongth counts characters, so fifteen Chinese characters still fit a limit of 15.
		assertTrue(Validator.validateNormal("abc_12"));
		assertTrue(Validator.validateNormal("新闻频道"));
		assertFalse(Validator.validateNormal("a b"));
		assertFalse(Validator.validateNormal("a-b"));
		assertFalse(Validator.validateNormal(""));
		assertTrue(Validator.validateLongth("abcdefghijklmno", 15));
		assertFalse(Validator.validateLongth("abcdefghijklmnop", 15));
		assertTrue(Validator.validateLongth("一二三四五六七八九十一二三四五", 15));
	}

	@Test
	public void decodePicksTheFramesOfOneMessage() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		frame(out, 6, "skip");
		frame(out, 5, "first");
		frame(out, 5, "second");
		// The id-6 frame is skipped. A message not yet finished takes both id-5 frames whole,
		// header included, while a finished one keeps only the first.
		Recorder all = new Recorder(5, false);
		DataUtil.decode(b.toByteArray(), all);
		assertEquals(2, all.frames.size());
		assertEquals("second", new String(all.frames.get(1), 10, 6));
		assertEquals(2 + 8 + 5, all.frames.get(0).length);
		Recorder one = new Recorder(5, true);
		DataUtil.decode(b.toByteArray(), one);
		assertEquals(1, one.frames.size());
		assertEquals("first", new String(one.frames.get(0), 10, 5));
	}

	@Test
	public void decodeRefusesBrokenFrames() throws Exception {
		// The first frame declares 20 bytes but carries 8, the second declares 4, which is fewer
		// than its own header, and the third is cut inside the header; each must raise
		// IOException.
		byte[][] broken = { { 0, 20, 0, 0, 0, 0, 0, 0, 0, 5 }, { 0, 4, 0, 0, 0, 0, 0, 0, 0, 5, 1, 2 }, { 0, 8, 0, 0 } };
		for (byte[] b : broken) {
			try {
				DataUtil.decode(b, new Recorder(5, false));
				fail("decoded " + b.length + " bytes");
			} catch (IOException e) {
				// refused
			}
		}
	}

	@Test
	public void dataUtilStrings() throws Exception {
		// getString stops at the first zero byte; fillData pads with zeros to the given size, and
		// gives all zeros for null.
		assertEquals("ab", DataUtil.getString(new byte[] { 'a', 'b', 0, 'c' }));
		assertEquals("abc", DataUtil.getString(new byte[] { 'a', 'b', 'c' }));
		assertArrayEquals(new byte[] { 'a', 'b', 0, 0 }, DataUtil.fillData(4, "ab"));
		assertArrayEquals(new byte[3], DataUtil.fillData(3, null));
		assertTrue(DataUtil.isNull(new byte[4]));
		assertFalse(DataUtil.isNull(new byte[] { 0, 1 }));
		// Each Chinese character becomes two ISO-8859-1 characters, one per GBK byte, so two
		// characters give length 4, and reading the bytes back as GBK restores the text.
		String iso = DataUtil.encodingISOString("中文");
		assertEquals(4, iso.length());
		assertEquals("中文", new String(iso.getBytes("ISO-8859-1"), "GBK"));
		assertEquals("中文", DataUtil.encodingGBKString("中文"));
	}

	@Test
	public void myToolsEncodings() throws Exception {
		String iso = MyTools.encodingISOString("品牌专区");
		assertEquals(8, iso.length());
		assertEquals("品牌专区", MyTools.encodingISOToGB2312(iso));
		assertEquals("abc", MyTools.encodingISOToGB2312(MyTools.encodingISOString("abc")));
		assertNotNull(MyTools.getLocalIP());
	}
}
