/*
 * Provides a single shared client that uploads local files and directories to a media server,
 * downloads them back, deletes them and fetches server directory trees. Each transfer method turns
 * backslashes into slashes, adds a leading slash and rootPath, and builds a request head with
 * PutMethodClass, GetDirMethodClass, GetFileMethodClass or DelMethodClass. It then opens a new
 * Connect to ip and port, sends the head and body, and reads the status or the reply. initHttp or
 * the setters must run before any transfer, since ip and port start unset. Transfer methods are
 * synchronized, so one runs at a time, while the unsynchronized percent getters can poll shared
 * counters from another thread.
 */
package com.melsadex.http.util;

import com.melsadex.http.Connect;
import com.melsadex.http.DelMethodClass;
import com.melsadex.http.GetAppTree;
import com.melsadex.http.GetDirMethodClass;
import com.melsadex.http.GetFileMethodClass;
import com.melsadex.http.GetNames;
import com.melsadex.http.MyTools;
import com.melsadex.http.OCGAPITreeNode;
import com.melsadex.http.PutMethodClass;
import com.melsadex.ocg3api.exception.TimeOutException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class HttpCommon {
    private static Logger logger = Logger.getLogger(HttpCommon.class);
    /**
     * Prefix put before the server path in every transfer and delete method except uploadNullDir.
     * It starts empty and no method in this class assigns it, so paths go out as given after
     * normalisation.
     */
    private String rootPath = "";
    /**
     * Chunk size in bytes, 65536, used for reading local files in uploadFile and uploadKalaFile.
     * It is public, so callers can change it before a transfer.
     */
    public int bufferSize = 1024 * 64;
    /**
     * Timeout value of 5000 handed to every new Connect.
     */
    private int timeOut = 5 * 1000;
    private String ip;
    private int port;
    private Connect connect;
    //当前正在传送的所有列队
    public static ArrayList uploadList, downloadList;

    /**
     * The single instance, created lazily by getInstance.
     */
    private static HttpCommon httpCommon;
    /**
     * Byte count for a whole directory request from PutMethodClass.getTotalPathLength. It serves
     * as the announced request length and as the divisor in getUploadDirPercent.
     */
    private long uploadDirTotalLength = 0; //该任务总长度
    /**
     * Size of the local file in the current single-file upload, and the divisor in
     * getUploadFilePercent.
     */
    private long uploadFileTotalLength;
    /**
     * Bytes of the current file sent so far, raised after each chunk.
     */
    private long realtimeFileDataLength;

    private HttpCommon() {
    }

    /**
     * Creates the instance and both static connection lists only on the first call. Later calls
     * return the same object, so ip, port and progress counters are shared by all callers.
     */
    public static HttpCommon getInstance() {
        if (httpCommon == null) {
            httpCommon = new HttpCommon();
            uploadList = new ArrayList();
            downloadList = new ArrayList();
        }
        return httpCommon;
    }

    /**
     * 初始化
     *
     * @param ip
     */
    public void initHttp(String ip) {
        this.ip = ip;
        // A host given alone gets port 801.
        this.port = 801;
    }

    public void initHttp(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * @throws IOException
     * @throws TimeOutException
     * @brief 上传目录到服务器
     * @param localPath 本地路径 如：d:/ocg/video
     * @param serverPath 服务器路径 如：/test/video
     */
    public synchronized boolean uploadDir(String localPath, String serverPath) throws IOException, TimeOutException {
        // The regex "\\\\" matches one literal backslash, so a Windows path such as d:\ocg\video
        // becomes d:/ocg/video.
        localPath = localPath.replaceAll("\\\\", "/");
        serverPath = serverPath.replaceAll("\\\\", "/");
        if (!serverPath.endsWith("/")) {
            serverPath = serverPath + "/";
        }
        uploadDirTotalLength = 0;
        // Both counters are reset before the length is computed so getUploadDirPercent starts at 0
        // for this job. realtimeDataLength is a static field of PutMethodClass, so it is shared by
        // every user of that class.
        PutMethodClass.realtimeDataLength = 0;
        String dirName = new File(localPath).getName();
        // Only the last path element is encoded with MyTools.encodingISOString, and it is passed
        // on as the directory name to create on the server.
        dirName = MyTools.encodingISOString(dirName);

        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        serverPath = rootPath + serverPath;
        // With true, the total covers the local directory itself under dirName. sendDirContent
        // below gets the same arguments, so the announced length and the body come from the same
        // inputs.
        uploadDirTotalLength = PutMethodClass.getTotalPathLength(localPath, serverPath, dirName, true);

        byte[] httpHead = PutMethodClass.getPutHttpHeadByte(serverPath, uploadDirTotalLength);
        // A fresh connection is opened per call and listed in uploadList while the request runs.
        Connect connect = new Connect(ip, port, timeOut);
        uploadList.add(connect);

        connect.send(httpHead);
        //发送文件列表
        connect.sendDirContent(localPath, serverPath, dirName, true);
        // Waits for the server's status code after the whole directory has been sent.
        int result = connect.receive();
        logger.info("result = " + result);
        // If the connection is no longer in uploadList, the method returns true without looking at
        // the status. Otherwise it removes the connection and returns true only for status 200.
        if (uploadList.contains(connect)) {
            uploadList.remove(connect);
        } else {
            return true;
        }
        if (result == 200 && result != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @throws IOException
     * @throws TimeOutException
     * @brief 上传一个目录的内容到服务器
     * @param localPath 本地路径 如：d:/ocg/video
     * @param serverPath 服务器路径 如：/test/video
     */
    public synchronized boolean uploadDirContent(String localPath, String serverPath) throws IOException,
            TimeOutException {
        // Same flow as uploadDir, except the server path gets no trailing slash and the false flag
        // sends the directory's children rather than the directory itself.
        localPath = localPath.replaceAll("\\\\", "/");
        serverPath = serverPath.replaceAll("\\\\", "/");
        uploadDirTotalLength = 0;
        PutMethodClass.realtimeDataLength = 0;
        String dirName = new File(localPath).getName();
        dirName = MyTools.encodingISOString(dirName);
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        serverPath = rootPath + serverPath;
        uploadDirTotalLength = PutMethodClass.getTotalPathLength(localPath, serverPath, dirName, false);

        byte[] httpHead = PutMethodClass.getPutHttpHeadByte(serverPath, uploadDirTotalLength);
        Connect connect = new Connect(ip, port, timeOut);
        uploadList.add(connect);

        connect.send(httpHead);
        //发送文件列表
        connect.sendDirContent(localPath, serverPath, dirName, false);
        int result = connect.receive();
        logger.info("result = " + result);
        if (uploadList.contains(connect)) {
            uploadList.remove(connect);
        } else {
            return true;
        }
        if (result == 200 && result != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @brief 获取传送目录进度
     */
    public int getUploadDirPercent() {
        // Returns 0 until both counts are non-zero, which also avoids dividing by zero. For
        // example, 32768 of 65536 bytes gives (32768/65536)*100 = 50. The float cast keeps the
        // fraction that integer division would cut to 0.
        if (PutMethodClass.realtimeDataLength == 0 || uploadDirTotalLength == 0) {
            return 0;
        }
        return (int) (((float) PutMethodClass.realtimeDataLength / uploadDirTotalLength) * 100);
    }

    /**
     * @param localPath String 本地路径
     * @param serverPath String 服务器路径
     * @throws IOException
     * @throws TimeOutException
     * @brief 上传文件
     */
    public synchronized boolean uploadFile(String localPath, String serverPath) throws IOException, TimeOutException {
        localPath = localPath.replaceAll("\\\\", "/");
        serverPath = serverPath.replaceAll("\\\\", "/");
        uploadFileTotalLength = 0;
        realtimeFileDataLength = 0;
        File f = new File(localPath);
        // The stream opens before any connection exists, so a missing local file throws
        // FileNotFoundException before anything is sent.
        FileInputStream fis = new FileInputStream(f);
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }

        if (!serverPath.endsWith("/")) {
            serverPath = serverPath + "/";
        }
        serverPath = rootPath + serverPath;
        uploadFileTotalLength = f.length();
        String name = f.getName();
        // The target is rootPath + serverPath + "/" + local file name. For example, d:/ad2.ts sent
        // to "test" becomes /test/ad2.ts.
        serverPath = serverPath + name;
        byte[] httpHead = PutMethodClass.getPutHttpHeadByte(serverPath, uploadFileTotalLength);
        Connect connect = new Connect(ip, port, timeOut);
        uploadList.add(connect);

        connect.send(httpHead);
        byte buffer[] = new byte[bufferSize];
        int len, percent = 0;
        // The loop stops at end of file or once the connection reports it is not connected, and
        // percent is recomputed after every chunk.
        while ((len = fis.read(buffer)) > 0 && connect.isConnected()) {
            connect.send(buffer, len);
            realtimeFileDataLength += len;
            buffer = new byte[bufferSize];
            percent = getUploadFilePercent();
        }
        int result = -1;
        // The status is read only when progress reached exactly 100. Otherwise result stays -1 and
        // the method returns false unless the connection has left uploadList. An empty local file
        // never enters the loop, keeps percent at 0, and also lands here.
        if (percent == 100) {
            result = connect.receive();
        }
        fis.close();

        if (uploadList.contains(connect)) {
            uploadList.remove(connect);
        } else {
            return true;
        }
        if (result == 200 && result != -1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Unlike uploadFile, serverPath is the full target file path, with no file name appended and
     * no trailing slash. The loop does not check the connection, and the status is read after
     * every send loop whatever the progress.
     */
    public synchronized boolean uploadKalaFile(String localPath, String serverPath) throws IOException,
            TimeOutException {
        localPath = localPath.replaceAll("\\\\", "/");
        serverPath = serverPath.replaceAll("\\\\", "/");
        uploadFileTotalLength = 0;
        realtimeFileDataLength = 0;
        File f = new File(localPath);
        FileInputStream fis = new FileInputStream(f);
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        serverPath = rootPath + serverPath;
        uploadFileTotalLength = f.length();
        String name = f.getName();
        byte[] httpHead = PutMethodClass.getPutHttpHeadByte(serverPath, uploadFileTotalLength);
        Connect connect = new Connect(ip, port, timeOut);
        uploadList.add(connect);

        connect.send(httpHead);
        byte buffer[] = new byte[bufferSize];
        int len;
        while ((len = fis.read(buffer)) > 0) {
            connect.send(buffer, len);
            realtimeFileDataLength += len;
            buffer = new byte[bufferSize];
        }
        int result = connect.receive();
        fis.close();

        if (uploadList.contains(connect)) {
            uploadList.remove(connect);
        } else {
            return true;
        }
        if (result == 200 && result != -1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * @param serverDirPath 服务器路径
     * @throws IOException
     * @throws TimeOutException
     * @brief 创建空的目录
     */
    public synchronized boolean uploadNullDir(String serverDirPath) throws IOException, TimeOutException {
        serverDirPath = serverDirPath.replaceAll("\\\\", "/");
        if (!serverDirPath.startsWith("/")) {
            serverDirPath = "/" + serverDirPath;
        }

        if (!serverDirPath.endsWith("/")) {
            serverDirPath = serverDirPath + "/";
        }
        // This path gets no rootPath and no ISO encoding, and the connection is not put in
        // uploadList. A head announcing length 0 is sent, and only status 200 counts as success.
        byte[] httpHead = PutMethodClass.getPutHttpHeadByte(serverDirPath, 0);

        Connect connect = new Connect(ip, port, timeOut);

        connect.send(httpHead);

        int result = connect.receive();
        logger.info(result);
        if (result == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @brief 获取传送文件进度
     */
    public int getUploadFilePercent() {
        // Same guard and formula as getUploadDirPercent but on this object's per-file counters.
        // For example, 3 MB of a 12 MB file gives 25.
        if (realtimeFileDataLength == 0 || uploadFileTotalLength == 0) {
            return 0;
        }
        return (int) ((realtimeFileDataLength / (float) uploadFileTotalLength) * 100);
    }

    /**
     * @param savePath String 保存本地路径，如d:/ocgplayersupdate
     * @param serverPath String 服务器路径，如:/update/ocgplayer
     *
     */
    public synchronized boolean downloadDir(String savePath, String serverPath) throws IOException {
        savePath = savePath.replaceAll("\\\\", "/");
        serverPath = serverPath.replaceAll("\\\\", "/");
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        if (!serverPath.endsWith("/")) {
            serverPath = serverPath + "/";
        }
        serverPath = rootPath + serverPath;

        // The whole server path, including rootPath and the trailing slash, is encoded here, while
        // the upload methods encode only the directory name.
        serverPath = MyTools.encodingISOString(serverPath);
        // A new GetDirMethodClass builds the head and then parses the reply into savePath. Its
        // boolean result becomes the return value.
        GetDirMethodClass getDirMethodClass = new GetDirMethodClass();
        byte[] httpHead = getDirMethodClass.getHttpHeadByte(serverPath);
        Connect connect = new Connect(ip, port, timeOut);
        downloadList.add(connect);
        connect.send(httpHead);
        DataInputStream in_from_server = connect.getIn_from_server();
        boolean flag = getDirMethodClass.processReceive(in_from_server, savePath, serverPath);
        // A failure to close is only logged, so it cannot turn a finished download into an
        // exception.
        try {
            connect.disconnect();
        } catch (IOException e) {
            logger.error(this,e);
        }
        // As with uploads, a connection already gone from downloadList makes the method return
        // true whatever processReceive reported.
        if (downloadList.contains(connect)) {
            downloadList.remove(connect);
        } else {
            return true;
        }
        return flag;
    }

    /**
     * @brief 获取下载目录进度
     */
    public int getDownloadDirPercent() {
        // Reads static counters of GetDirMethodClass, guarded against zero like the upload
        // getters. For example, tmpLength 25 of contentLength 100 gives 25.
        if (GetDirMethodClass.contentLength == 0 || GetDirMethodClass.tmpLength == 0) {
            return 0;
        }
        return (int) ((GetDirMethodClass.tmpLength / (float) GetDirMethodClass.contentLength) * 100);
    }

    /**
     * @param savePath String 保存本地路径，如d:/ocgplayersupdate
     * @param serverPath String 服务器路径，如:/update/ocgplayer
     *
     */
    public synchronized boolean downloadFile(String savePath, String serverPath) throws IOException {
        savePath = savePath.replaceAll("\\\\", "/");
        serverPath = serverPath.replaceAll("\\\\", "/");
        // A doubled leading slash is cut to one, so //test/ka.xml becomes /test/ka.xml. No
        // trailing slash is added because the path names a file.
        if (serverPath.startsWith("//")) {
            serverPath = serverPath.substring(1, serverPath.length());
        }
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        serverPath = rootPath + serverPath;
        serverPath = MyTools.encodingISOString(serverPath);

        byte[] httpHead = GetFileMethodClass.getHttpHeadByte(serverPath);
        Connect connect = new Connect(ip, port, timeOut);
        downloadList.add(connect);
        connect.send(httpHead);
        DataInputStream in_from_server = connect.getIn_from_server();
        // GetFileMethodClass is used through static methods, and dealwithReceive writes the reply
        // body to savePath.
        boolean flag = GetFileMethodClass.dealwithReceive(in_from_server, savePath);
        try {
            connect.disconnect();
        } catch (IOException e) {
            logger.error(this,e);
        }
        if (downloadList.contains(connect)) {
            downloadList.remove(connect);
        } else {
            return true;
        }
        return flag;
    }

    /**
     * @brief 获取下载文件进度
     */
    public int getDownloadFilePercent() {
        // Same formula as getDownloadDirPercent, on GetFileMethodClass's static counters.
        if (GetFileMethodClass.contentLength == 0 || GetFileMethodClass.tmpLength == 0) {
            return 0;
        }
        return (int) ((GetFileMethodClass.tmpLength / (float) GetFileMethodClass.contentLength) * 100);
    }

    /**
     * @param serverPath 服务器文件路径
     * @throws IOException
     * @throws TimeOutException
     * @brief 删除文件
     */
    public synchronized boolean deleteFile(String serverPath) throws IOException, TimeOutException {
        serverPath = serverPath.replaceAll("\\\\", "/");
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        serverPath = rootPath + serverPath;
        serverPath = MyTools.encodingISOString(serverPath);
        byte[] httpHead = DelMethodClass.getDelHttpHeadByte(serverPath);

        // Deletes use no connection list, and only status 200 counts as success.
        Connect connect = new Connect(ip, port, timeOut);
        connect.send(httpHead);
        int result = connect.receive();
        if (result == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param serverPath 服务器目录路径
     * @throws IOException
     * @throws TimeOutException
     * @brief 删除目录
     */
    public synchronized boolean deleteDir(String serverPath) throws IOException, TimeOutException {
        serverPath = serverPath.replaceAll("\\\\", "/");
        if (!serverPath.startsWith("/")) {
            serverPath = "/" + serverPath;
        }
        serverPath = rootPath + serverPath;
        // The slash is added after rootPath, so a call with /test sends /test/ as a directory
        // path.
        if (!serverPath.endsWith("/")) {
            serverPath = serverPath + "/";
        }
        serverPath = MyTools.encodingISOString(serverPath);
        byte[] httpHead = DelMethodClass.getDelHttpHeadByte(serverPath);
        Connect connect = new Connect(ip, port, timeOut);
        connect.send(httpHead);
        int result = connect.receive();
        if (result == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @brief 遍历服务器所有目录
     */
    public synchronized JTree getServerTree() {
        // Unlike the GetNames-based methods below, this passes the client's current ip and port to
        // a new GetAppTree.
        return new GetAppTree().getAppAVTree(ip, port);
    }

    /**
     * @brief 遍历服务器所有目录(只有根目录挂载)
     */
    public synchronized JTree getServerTreeNoChild() throws FileNotFoundException, IOException {
        // Wraps the root node from GetNames in a new JTree, and no ip or port is passed.
        OCGAPITreeNode root = GetNames.getRootNode();
        JTree tree = new JTree(root);
        root = null;
        return tree;
    }

    /**
     * @brief 获取该目录下所有直属目录
     */
    public static OCGAPITreeNode getNodebyDirPath(String dirName) throws FileNotFoundException, IOException {

        return GetNames.getNodeByPath(dirName);
    }

    /**
     * Static like getNodebyDirPath, so it needs no instance and returns the list GetNames builds
     * for that path.
     */
    public static ArrayList getStrListbyDirPath(String dirName) throws FileNotFoundException, IOException {

        return GetNames.getNameList(dirName);
    }

    /**
     * @brief 获取appxml目录树
     */
    public synchronized DefaultMutableTreeNode getAppRoot(String ocName) {
        // Both app methods pass ocName with the current ip and port to a new GetAppTree.
        return new GetAppTree().getAppRootNode(ip, port, ocName);
    }

    public synchronized String getAppString(String ocName) {
        return new GetAppTree().getAllPath(ip, port, ocName);
    }

    /**
     * These four calls only forward to GetNames, and being synchronized they wait for any running
     * transfer on this instance to finish.
     */
    public synchronized String[] getOcNames() throws FileNotFoundException, IOException {
        return GetNames.getOcNames();
    }

    public synchronized String[] getAudioNames() throws FileNotFoundException, IOException {
        return GetNames.getAudioNames();
    }

    public synchronized String[] getVideoNames() throws FileNotFoundException, IOException {
        return GetNames.getVideoNames();
    }

    public synchronized String[] getTsNames() throws FileNotFoundException, IOException {
        return GetNames.getTsNames();
    }

    /**
     * Manual run that takes the host from the ocg.host system property, falling back to a fixed
     * default, and uploads two local files. IOException is logged, and TimeOutException
     * propagates.
     */
    public static void main(String[] args) throws TimeOutException {
        HttpCommon http = HttpCommon.getInstance();
        http.initHttp(System.getProperty("ocg.host", "192.168.45.85"), 801);
        try {
            boolean a = http.uploadFile("d:/ad2.ts", "test");
            http.uploadFile("d:/kala/品牌专区.xml", "test3");
            System.err.println("a=" + a);
        } catch (IOException e) {
            logger.error(HttpCommon.class,e);
        }
    }

    public String getIp() {
        return ip;
    }

    /**
     * Same effect as the host part of initHttp, and the next transfer opens its Connect with the
     * new value.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

}
