/*
 * JUnit 4 tests that call each HttpCommon method against a live server, configured once in
 * setUpBeforeClass. Most tests only call a method or print its result, so they pass whatever the
 * server returns. The upload, download and delete tests fail only when an IOException escapes.
 * Because HttpCommon is a singleton, the host and any counters changed by one test carry over into
 * the others.
 */
package com.melsadex.http.util;

import static org.junit.Assert.fail;

import com.melsadex.http.OCGAPITreeNode;
import com.melsadex.ocg3api.exception.TimeOutException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

public class HttpCommonTest {
    /**
     * Runs once before all tests, and giving only a host leaves the port at 801.
     */
    @BeforeClass
    public static void setUpBeforeClass() {
        HttpCommon.getInstance().initHttp("192.168.37.149");
    }

    @Test
    public void testGetInstance() {
        HttpCommon.getInstance();
    }

    @Test
    public void testInitHttpString() {
    }

    @Test
    public void testInitHttpStringInt() {
    }

    @Test
    public void testUploadDir() throws IOException, TimeOutException {
        boolean a = HttpCommon.getInstance().uploadDir("d:/jboss/lib/test", "/Ts");
        System.out.println("a=" + a);
    }

    @Test
    public void testUploadDirContent() throws IOException, TimeOutException {
        boolean a = HttpCommon.getInstance().uploadDirContent("d:/jboss/lib", "/test");
        System.out.println("a=" + a);
    }

    /**
     * The percent is read once, after uploadDir has returned, and the value is not checked.
     */
    @Test
    public void testGetUploadDirPercent() throws IOException, TimeOutException {
        int percent = 0;
        HttpCommon.getInstance().uploadDir("d:/jboss/lib", "/test");
        if (percent < 100) {
            percent = HttpCommon.getInstance().getUploadDirPercent();
        }
    }

    /**
     * The IOException is printed, and the test fails, when the server or file is unreachable. The
     * same pattern is used in the upload, download and delete tests below.
     */
    @Test
    public void testUploadFile() throws TimeOutException {
        try {
            HttpCommon.getInstance().uploadFile("d:/ad2.ts", "/test");
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testUploadKalaFile() throws TimeOutException {
        try {
            // The server path names the target file itself, as uploadKalaFile expects.
            HttpCommon.getInstance().uploadKalaFile("d:/kala/kala.xml", "/test/ka.xml");
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testUploadNullDir() throws TimeOutException {
        try {
            HttpCommon.getInstance().uploadNullDir("/test/null");
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testGetUploadFilePercent() {
        HttpCommon.getInstance().getUploadFilePercent();
    }

    @Test
    public void testDownloadDir() {
        try {
            // The server path lacks a leading slash, and downloadDir adds it and a trailing slash.
            HttpCommon.getInstance().downloadDir("d:/test/lib", "test/lib");
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testGetDownloadDirPercent() {
        HttpCommon.getInstance().getDownloadDirPercent();
    }

    @Test
    public void testDownloadFile() {
        try {
            HttpCommon.getInstance().downloadFile("d:/test/ka.xml", "/test/ka.xml");
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testGetDownloadFilePercent() {
        HttpCommon.getInstance().getDownloadFilePercent();
    }

    @Test
    public void testDeleteFile() throws TimeOutException {
        try {
            HttpCommon.getInstance().deleteFile("/test/test.txt");
        } catch (IOException e) {
            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testDeleteDir() throws TimeOutException {
        try {
            // Setting the host again also resets the port to 801, so this test does not depend on
            // what earlier tests left in the singleton.
            HttpCommon.getInstance().initHttp("192.168.37.149");
            boolean a = HttpCommon.getInstance().deleteDir("/test");
            System.out.println("a=" + a);
        } catch (IOException e) {

            e.printStackTrace();
            fail(e.toString());
        }
    }

    @Test
    public void testGetServerTree() {
        HttpCommon.getInstance().getServerTree();
    }

    @Test
    public void testGetServerTreeNoChild() throws FileNotFoundException, IOException {
        HttpCommon.getInstance().getServerTreeNoChild();
    }

    @Test
    public void testGetNodebyDirPath() throws FileNotFoundException, IOException {
        // Static call with no instance needed, and toString throws NullPointerException if no node
        // comes back.
        OCGAPITreeNode node = HttpCommon.getNodebyDirPath("/test/lib");
        System.out.println("node=" + node.toString());
    }

    @Test
    public void testGetStrListbyDirPath() throws FileNotFoundException, IOException {
        ArrayList list = HttpCommon.getStrListbyDirPath("/test");
        Iterator ir = list.iterator();
        while (ir.hasNext()) {
            // The cast assumes the raw list holds Strings, and any other element type throws
            // ClassCastException.
            String n = (String) ir.next();
            System.out.println("name=" + n);
        }
    }

    @Test
    public void testGetAppRoot() {
        // The node is printed without a null check, so a null result fails the test with
        // NullPointerException.
        DefaultMutableTreeNode node = HttpCommon.getInstance().getAppRoot("b");
        System.out.println("node=" + node.toString());
    }

    @Test
    public void testGetAppString() {
        String b = HttpCommon.getInstance().getAppString("NVOD1");
        System.out.println("b=" + b);
    }

    @Test
    public void testGetOcNames() throws FileNotFoundException, IOException {
        String[] b = HttpCommon.getInstance().getOcNames();
        for (String name : b) {
            System.out.println("+++++++++b=" + name);
        }
    }

    @Test
    public void testGetAudioNames() throws FileNotFoundException, IOException {
        HttpCommon.getInstance().getAudioNames();
    }

    @Test
    public void testGetVideoNames() throws FileNotFoundException, IOException {
        HttpCommon.getInstance().getVideoNames();
    }

    @Test
    public void testGetTsNames() throws FileNotFoundException, IOException {
        HttpCommon.getInstance().getTsNames();
    }

    @Test
    public void testGetIp() {
        HttpCommon.getInstance().getIp();
    }

    @Test
    public void testSetIp() {
        // Writes the same host that setUpBeforeClass used, so later tests keep their target.
        HttpCommon.getInstance().setIp("192.168.37.149");
    }

    @Test
    public void testGetPort() {
        HttpCommon.getInstance().getPort();
    }

    @Test
    public void testSetPort() {
        // 801 matches the port that initHttp(String) sets.
        HttpCommon.getInstance().setPort(801);
    }

}
