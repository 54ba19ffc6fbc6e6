/*
 * Converts service configurations between the client-side Input bean and per-service XML documents
 * kept on a server. Each upload method copies the fields of one Input into a service-specific
 * XmlBeans bean (push mail, OC, SAS, TS, NVOD, AOC, loader, FPOB or single program). It prints
 * that bean with a GB2312 declaration and passes the text to uploadFile, which writes a temporary
 * GBK file, sends it to OCGManager's configuration directory through HttpCommon and deletes it.
 * getInput goes the other way: for each remote input record it fetches that service's XML by name
 * from OCGManager, parses it by type and copies the fields into a new Input inside one OCG
 * document. Small helpers return the local IP and re-encode strings between ISO-8859-1 and GBK.
 */
package com.melsadex.http;

import com.melsadex.http.util.HttpCommon;
import com.melsadex.ocg.xmlbean.AitDocument;
import com.melsadex.ocg.xmlbean.AttachDocument;
import com.melsadex.ocg.xmlbean.AvstreamDocument;
import com.melsadex.ocg.xmlbean.ContentDocument;
import com.melsadex.ocg.xmlbean.DirDocument;
import com.melsadex.ocg.xmlbean.DsDocument;
import com.melsadex.ocg.xmlbean.EscontentDocument;
import com.melsadex.ocg.xmlbean.EventDocument;
import com.melsadex.ocg.xmlbean.FileDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.ItemDocument;
import com.melsadex.ocg.xmlbean.ModeDocument;
import com.melsadex.ocg.xmlbean.ModuleDocument;
import com.melsadex.ocg.xmlbean.MultilingualDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.PidDocument;
import com.melsadex.ocg.xmlbean.ProgramDocument;
import com.melsadex.ocg.xmlbean.ReferenceDocument;
import com.melsadex.ocg.xmlbean.ServiceIdDocument;
import com.melsadex.ocg.xmlbean.SliceDocument;
import com.melsadex.ocg.xmlbean.TimeshiftDocument;
import com.melsadex.ocg.xmlbean.TlcontentDocument;
import com.melsadex.ocg.xmlbean.TscontentDocument;
import com.melsadex.ocg.xmlbean.TsstreamDocument;
import com.melsadex.ocg.xmlbean.VideoDocument;
import com.melsadex.ocg3api.exception.TimeOutException;
import com.melsadex.ocg3api.manage.OCGManager;
import com.melsadex.ocgapi.aoc.AOCDocument;
import com.melsadex.ocgapi.fpob.FpobDocument;
import com.melsadex.ocgapi.loader.DSDocument;
import com.melsadex.ocgapi.loader.SDSDocument;
import com.melsadex.ocgapi.mpts.MptsDocument;
import com.melsadex.ocgapi.nvod.NvodreferenceDocument;
import com.melsadex.ocgapi.oc.OcDocument;
import com.melsadex.ocgapi.pushmail.PushMailDocument;
import com.melsadex.ocgapi.pushmail.StreamDocument;
import com.melsadex.ocgapi.pvideo.PvideoDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

/**
 * Every member is static and the class keeps no state apart from its logger, so its methods can be
 * called in any order.
 */
public class MyTools {

    private static Logger logger = Logger.getLogger(MyTools.class);

    /**
     * 获取本机的IP地址。
     * 
     * @return String 本机IP。
     */
    public static String getLocalIP() {
        // Stays null when the lookup fails, so callers get null rather than an exception, and the
        // error is only logged.
        String localIP = null;
        try { 
            // getLocalHost resolves this machine's host name, so the address depends on name
            // resolution and can be a loopback address when the host name maps to one.
            InetAddress addr = InetAddress.getLocalHost();
            localIP = addr.getHostAddress();
        } catch (Exception e) {
            logger.error("Bad IP Address!" + e);
        }
        return localIP;
    }
    /**
     * 字符串由默认的编码转成ISO-8859-1编码。
     * 
     * @param str
     * @return
     */
    public static String encodingISOString(String str){
        // str must not be null, because getBytes on a null reference throws NullPointerException,
        // and that exception is not caught here.
        try {
            // getBytes() with no charset encodes with the platform default charset, and decoding
            // those bytes as ISO-8859-1 maps each byte to one char from 0 to 255. For example,
            // with a GBK default a two-byte Chinese character becomes two chars, which
            // encodingISOToGB2312 turns back into the character.
            return new String(str.getBytes(),"ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support ISO-8859-1, so this branch is not expected in
            // practice; the input is returned unchanged after logging.
            logger.error(MyTools.class, e);
            return str;
        }
    }

    /**
     * 字符串由ISO-8859-1编码转成GBK编码。
     * @param str
     * @return
     */
    public static String encodingISOToGB2312(String str){
        try {
            // Undoes the byte-per-char form: each char up to U+00FF becomes its own byte, and the
            // bytes are decoded as GBK, so the two chars made from one GBK-encoded Chinese
            // character rebuild that character. Chars above U+00FF cannot be encoded in ISO-8859-1
            // and become '?' bytes, so text not already in that form is altered.
            return new String(str.getBytes("ISO-8859-1"),"GBK");
        } catch (UnsupportedEncodingException e) {
            // Java platforms are not required to support GBK, so when it is missing the string is
            // returned unchanged after logging.
            logger.error(MyTools.class, e);
            return str;
        }
    }

    /**
     * 构造Mail送件业务配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadPushmailConfig(InputDocument.Input input) throws TimeOutException{
        // Builds a single push_mail stream from the flat fields of input and uploads it under
        // input's name. Input's serviceType is stored as the stream's streamType, and name and url
        // become serviceName and servicePath. getInput's MG branch reads these same fields back
        // from the first stream.
        PushMailDocument.PushMail pushmail = PushMailDocument.PushMail.Factory.newInstance();
        StreamDocument.Stream stream = pushmail.addNewStream();
        stream.setPid(input.getPid());
        stream.setPmtPid(input.getPmtPid());
        stream.setServiceId(input.getServiceId());
        stream.setServiceName(input.getName());
        stream.setServicePath(input.getUrl());
        stream.setStreamType(input.getServiceType());
        stream.setBandwidth(input.getBandwidth());
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<push_mail>\n";
        // XmlBeans prints a bean made from its inner Factory with one child element and no
        // attributes as that child alone, so the single Stream is wrapped in push_mail here and no
        // xml-fragment wrapper appears. replaceAll takes a regex, but "xml-fragment" has no
        // special characters and matches literally; it would also rewrite that text if it ever
        // appeared inside a value.
        String xml = str + pushmail.toString().replaceAll("xml-fragment", "push_mail") + "\n"
        + "</push_mail>";
        logger.info(xml);
        // Returns what uploadFile reports for the upload; a TimeOutException from it is not caught
        // here and passes to the caller.
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造ＯＣ配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadOcConfig(InputDocument.Input input) throws TimeOutException{
        // Copies input's service fields into a new oc bean, then adds one multilingual and one ait
        // child for each input element, in input order, and uploads the result. getInput reads
        // this document back for type OC and uses servicePath as the entry's url.
        OcDocument.Oc oc = OcDocument.Oc.Factory.newInstance();
        oc.setServicePath(input.getUrl());
        oc.setServiceName(input.getName());
        oc.setBandwidth(input.getBandwidth());
        oc.setPid(input.getPid());
        oc.setServiceId(input.getServiceId());
        oc.setPmtPid(input.getPmtPid());
        oc.setServiceType(input.getServiceType());
        oc.setDsmccTag(input.getDsmccTag());
        // The Multilingual type of Input and the one of the oc bean come from different packages,
        // so each field is copied one by one. An empty array adds no multilingual children.
        MultilingualDocument.Multilingual[] multilingual = input.getMultilingualArray();
        for (int j = 0; j < multilingual.length; j++) {
            com.melsadex.ocgapi.oc.MultilingualDocument.Multilingual otherMultilingual = oc.addNewMultilingual();
            otherMultilingual.setLanguage(multilingual[j].getLanguage());
            otherMultilingual.setServiceName(multilingual[j].getServiceName());
            otherMultilingual.setServiceProviderName(multilingual[j].getServiceProviderName());
            otherMultilingual.setCustomize(multilingual[j].getCustomize());
            otherMultilingual.setOriginalServiceName(multilingual[j]
                    .getOriginalServiceName());
        }
        
        // Each ait keeps all nine fields, program type included. The AOC builder writes node
        // instead of programType for its ait entries.
        AitDocument.Ait[] ait = input.getAitArray();
        for (int i = 0; i < ait.length; i++) {
            com.melsadex.ocgapi.oc.AitDocument.Ait otherAit = oc.addNewAit();
            otherAit.setAppType(ait[i].getAppType());
            otherAit.setProgramType(ait[i].getProgramType());
            otherAit.setOrganizationId(ait[i].getOrganizationId());
            otherAit.setPriority(ait[i].getPriority());
            otherAit.setVisibility(ait[i].getVisibility());
            otherAit.setPath(ait[i].getPath());
            otherAit.setAitPid(ait[i].getAitPid());
            otherAit.setAitComponentTag(ait[i].getAitComponentTag());
            otherAit.setEntrance(ait[i].getEntrance());
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // Renaming xml-fragment turns the wrapper tag that XmlBeans prints for a bean created
        // without a document into the oc root. Both the opening and the closing tag are renamed,
        // so <xml-fragment>...</xml-fragment> becomes <oc>...</oc>.
        String xml = str + oc.toString().replaceAll("xml-fragment", "oc");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造ＳＡＳ配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadSasConfig(InputDocument.Input input) throws TimeOutException{
        // Writes the same oc document as uploadOcConfig except for the two paths: the given url is
        // kept as sasPath, and servicePath is built from the last segment of that url. getInput's
        // SAS branch reads sasPath back as the entry's url.
        OcDocument.Oc oc = OcDocument.Oc.Factory.newInstance();
        String url = input.getUrl();
        // sasPath keeps the url exactly as given, trailing slash included, because the trimming
        // below only changes the local copy.
        oc.setSasPath(url);
        // Removing one trailing slash lets lastIndexOf find the slash before the last segment;
        // without it '/a/b/' would give an empty name.
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        // For example, url '/media/news/' becomes '/media/news', index points at the slash before
        // 'news', name is 'news' and servicePath becomes '/sas/news_oc'. A url with no slash gives
        // index -1, so the whole url is the name, and 'news' also gives '/sas/news_oc'. Only one
        // slash is removed, so '/a//' gives name '' and '/sas/_oc'.
        int index = url.lastIndexOf("/");
        String name = url.substring(index + 1);
        String ocPath = "/sas/" + name + "_oc";
        oc.setServicePath(ocPath);
        oc.setServiceName(input.getName());
        oc.setBandwidth(input.getBandwidth());
        oc.setPid(input.getPid());
        oc.setServiceId(input.getServiceId());
        oc.setPmtPid(input.getPmtPid());
        oc.setServiceType(input.getServiceType());
        oc.setDsmccTag(input.getDsmccTag());
        // The multilingual and ait copying below is the same as in uploadOcConfig, so both service
        // types carry the same child lists.
        MultilingualDocument.Multilingual[] multilingual = input.getMultilingualArray();
        for (int j = 0; j < multilingual.length; j++) {
            com.melsadex.ocgapi.oc.MultilingualDocument.Multilingual otherMultilingual = oc.addNewMultilingual();
            otherMultilingual.setLanguage(multilingual[j].getLanguage());
            otherMultilingual.setServiceName(multilingual[j].getServiceName());
            otherMultilingual.setServiceProviderName(multilingual[j].getServiceProviderName());
            otherMultilingual.setCustomize(multilingual[j].getCustomize());
            otherMultilingual.setOriginalServiceName(multilingual[j]
                    .getOriginalServiceName());
        }
        AitDocument.Ait[] ait = input.getAitArray();
        for (int i = 0; i < ait.length; i++) {
            com.melsadex.ocgapi.oc.AitDocument.Ait otherAit = oc.addNewAit();
            otherAit.setAppType(ait[i].getAppType());
            otherAit.setProgramType(ait[i].getProgramType());
            otherAit.setOrganizationId(ait[i].getOrganizationId());
            otherAit.setPriority(ait[i].getPriority());
            otherAit.setVisibility(ait[i].getVisibility());

            otherAit.setPath(ait[i].getPath());
            otherAit.setAitPid(ait[i].getAitPid());
            otherAit.setAitComponentTag(ait[i].getAitComponentTag());
            otherAit.setEntrance(ait[i].getEntrance());
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // The oc root name is also used for SAS, because SAS is stored in the oc layout and
        // differs only in its two paths.
        String xml = str + oc.toString().replaceAll("xml-fragment", "oc");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造 TS 业务配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadMptsConfig(InputDocument.Input input) throws TimeOutException{
        // Copies the TS service's loop, bandwidth and pass, then one mpts slice for each input
        // slice with its url and its multilingual, serviceId and pid lists. getInput's TS branch
        // reads the same structure back.
        MptsDocument.Mpts mpts = MptsDocument.Mpts.Factory.newInstance();
        mpts.setLoop(input.getLoop());
        mpts.setBandwidth(input.getBandwidth());
        mpts.setPass(input.getPass());
        SliceDocument.Slice[] globalSlice = input.getSliceArray();
        for (int i = 0; i < globalSlice.length; i++) {
            com.melsadex.ocgapi.mpts.SliceDocument.Slice slice = mpts.addNewSlice();
            slice.setUrl(globalSlice[i].getUrl());
            // Each pid and serviceId entry is an old and new pair, copied value for value, so a
            // slice can carry any number of remappings, including none.
            PidDocument.Pid[] pid = globalSlice[i].getPidArray();
            ServiceIdDocument.ServiceId[] serviceId = globalSlice[i].getServiceIdArray();
            MultilingualDocument.Multilingual[] multilingual = globalSlice[i]
                    .getMultilingualArray();
            for (int h = 0; h < multilingual.length; h++) {
                com.melsadex.ocgapi.mpts.MultilingualDocument.Multilingual otherMultilingual = slice
                .addNewMultilingual();
                // Mpts multilingual entries carry a serviceId of their own but no
                // originalServiceName, unlike the oc ones.
                otherMultilingual.setLanguage(multilingual[h].getLanguage());
                otherMultilingual.setServiceId(multilingual[h].getServiceId());
                otherMultilingual.setServiceName(multilingual[h].getServiceName());
                otherMultilingual.setServiceProviderName(multilingual[h]
                        .getServiceProviderName());
                otherMultilingual.setCustomize(multilingual[h].getCustomize());
            }
            for (int j = 0; j < serviceId.length; j++) {
                com.melsadex.ocgapi.mpts.ServiceIdDocument.ServiceId otherServiceId = slice
                .addNewServiceId();
                otherServiceId.setOld(serviceId[j].getOld());
                otherServiceId.setNew(serviceId[j].getNew());
            }
            for (int k = 0; k < pid.length; k++) {
                com.melsadex.ocgapi.mpts.PidDocument.Pid otherPid = slice.addNewPid();
                otherPid.setOld(pid[k].getOld());
                otherPid.setNew(pid[k].getNew());
            }
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // The root is renamed to mpts, and getInput parses it with MptsDocument when the type is
        // TS.
        String xml = str + mpts.toString().replaceAll("xml-fragment", "mpts");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造 NVOD 业务配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadNvodConfig(InputDocument.Input input) throws TimeOutException{
        // Builds an nvodreference from input's first reference only, with its id and provider,
        // each timeshift, and each program with its events. input must hold at least one
        // reference, because getReferenceArray(0) asks for index 0.
        NvodreferenceDocument.Nvodreference reference = NvodreferenceDocument.Nvodreference.Factory.newInstance();
        ReferenceDocument.Reference referenceClient = input.getReferenceArray(0);
        reference.setReferenceServiceId(referenceClient.getReferenceServiceId());
        reference.setProviderName(referenceClient.getProviderName());
        TimeshiftDocument.Timeshift[] timeshiftClient = referenceClient.getTimeshiftArray();
        // Timeshifts are copied with their delay, bandwidth, name and service id. getInput later
        // adds up these bandwidths to get the service bandwidth.
        for(int i=0; i<timeshiftClient.length; i++){
            com.melsadex.ocgapi.nvod.TimeshiftDocument.Timeshift timeshift = reference.addNewTimeshift();
            timeshift.setDelaytime(timeshiftClient[i].getDelaytime());
            timeshift.setBandwidth(timeshiftClient[i].getBandwidth());
            timeshift.setTimeShiftName(timeshiftClient[i].getTimeShiftName());
            timeshift.setTimeShiftServiceId(timeshiftClient[i].getTimeShiftServiceId());
        }
        ProgramDocument.Program[] programClient = referenceClient.getProgramArray();
        // When the program array, or the event array of a program, is null or empty, that level
        // adds no children.
        if (programClient != null) {
            for(int i=0; i<programClient.length; i++){
                com.melsadex.ocgapi.nvod.ProgramDocument.Program program = reference.addNewProgram();
                program.setGroupId(programClient[i].getGroupId());
                program.setStarttime(programClient[i].getStarttime());
                program.setEndtime(programClient[i].getEndtime());
                program.setBandwidth(programClient[i].getBandwidth());
                EventDocument.Event[] eventClient = programClient[i].getEventArray();
                if (eventClient != null) {
                    for(int j=0; j<eventClient.length; j++){
                        com.melsadex.ocgapi.nvod.EventDocument.Event event = program.addNewEvent();
                        event.setUrl(eventClient[j].getUrl());
                        event.setEventId(eventClient[j].getEventId());
                        event.setParentalRating(eventClient[j].getParentalRating());
                        event.setNibbleLevel1(eventClient[j].getNibbleLevel1());
                        event.setNibbleLevel2(eventClient[j].getNibbleLevel2());
                        event.setLanguage(eventClient[j].getLanguage());
                        event.setEventName(eventClient[j].getEventName());
                        event.setPrice(eventClient[j].getPrice());
                        event.setBandwidth(eventClient[j].getBandwidth());
                        event.setDescriptor(eventClient[j].getDescriptor());
                        event.setPlayTime(eventClient[j].getPlayTime());
                    }
                }
            }
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // The root becomes nvodreference, which getInput's NVOD branch parses.
        String xml = str + reference.toString().replaceAll("xml-fragment", "nvodreference");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造 AOC 业务配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadAocConfig(InputDocument.Input input) throws TimeOutException{
        // Builds the AOC document in a fixed order: the top-level service fields, then ait, at
        // most one mode, and the tlcontent, content, module, escontent and tscontent lists. Each
        // element is copied field by field into the matching aoc bean type. getInput's AOC branch
        // reads the same layout back and also gives the elements index ids, which are not written
        // here.
        AOCDocument.AOC aoc = AOCDocument.AOC.Factory.newInstance();
        aoc.setNode(input.getNode());
        aoc.setPath(input.getUrl());
        aoc.setServiceName(input.getName());
        aoc.setBandwidth(input.getBandwidth());
        // Input's serviceId is stored as the AOC programNumber, and getInput maps programNumber
        // back to serviceId.
        aoc.setProgramNumber(input.getServiceId());
        aoc.setPmtPid(input.getPmtPid());
        aoc.setServiceType(input.getServiceType());
        aoc.setCarouselId(input.getCarouselId());
        aoc.setControlPid(input.getControlPid());
        aoc.setAssociationTag(input.getAssociationTag());
        aoc.setDefaultPid(input.getDefaultPid());
        aoc.setDefaultTag(input.getDefaultTag());
        aoc.setMaskFlag(input.getMaskFlag());
        // ait - optional
        AitDocument.Ait[] ait = input.getAitArray();
        for (int i = 0; i < ait.length; i++) {
            // AOC ait entries carry a node and have no programType, unlike the oc ones.
            com.melsadex.ocgapi.aoc.AitDocument.Ait otherAit = aoc.addNewAit();
            otherAit.setNode(ait[i].getNode());
            otherAit.setAppType(ait[i].getAppType());
            otherAit.setOrganizationId(ait[i].getOrganizationId());
            otherAit.setPriority(ait[i].getPriority());
            otherAit.setVisibility(ait[i].getVisibility());
            otherAit.setPath(ait[i].getPath());
            otherAit.setAitPid(ait[i].getAitPid());
            otherAit.setAitComponentTag(ait[i].getAitComponentTag());
            otherAit.setEntrance(ait[i].getEntrance());
        }

        // mode - optional
        if (input.getModeArray() != null && input.getModeArray().length > 0) {
            // Only the first mode is written, even when input has several, and getInput reads a
            // single mode back.
            ModeDocument.Mode mode = input.getModeArray(0);
            com.melsadex.ocgapi.aoc.ModeDocument.Mode aocMode = aoc.addNewMode();
            aocMode.setNode(mode.getNode());
            aocMode.setId(mode.getId());
            aocMode.setDirPeriod(mode.getDirPeriod());
            aocMode.setDiiPeriod(mode.getDiiPeriod());
            aocMode.setDsiPeriod(mode.getDsiPeriod());
            aocMode.setCompress(mode.getCompress());
        }
        // tlcontent - optional
        if (input.getTlcontentArray() != null && input.getTlcontentArray().length > 0) {
            TlcontentDocument.Tlcontent[] content = input.getTlcontentArray();
            for (int i = 0; i < content.length; i++) {
                // Each tlcontent keeps only node, channels, maskFlag and name; it has no nested
                // lists.
                com.melsadex.ocgapi.aoc.TlcontentDocument.Tlcontent tlContent = aoc.addNewTlcontent();
                tlContent.setNode(content[i].getNode());
                tlContent.setChannels(content[i].getChannels());
                tlContent.setMaskFlag(content[i].getMaskFlag());
                tlContent.setName(content[i].getName());
            }
        }
        // content - optional
        if (input.getContentArray() != null && input.getContentArray().length > 0) {
            ContentDocument.Content[] content = input.getContentArray();
            for (int i = 0; i < content.length; i++) {
                com.melsadex.ocgapi.aoc.ContentDocument.Content aocContent = aoc.addNewContent();
                aocContent.setNode(content[i].getNode());
                aocContent.setChannels(content[i].getChannels());
                aocContent.setMaskFlag(content[i].getMaskFlag());
                aocContent.setDisplayProgress(content[i].getDisplayProgress());
                // dir - required
                DirDocument.Dir[] dir = content[i].getDirArray();
                for (int j = 0; j < dir.length; j++) {
                    com.melsadex.ocgapi.aoc.DirDocument.Dir aocDir = aocContent.addNewDir();
                    aocDir.setNode(dir[j].getNode());
                    aocDir.setPath(dir[j].getPath());
                    aocDir.setMaskFlag(dir[j].getMaskFlag());
                }
                // file - required
                FileDocument.File[] file = content[i].getFileArray();
                for (int k = 0; k < file.length; k++) {
                    // Content files carry src, dst, maskFlag and name, whereas module and
                    // tscontent files carry only node and path.
                    com.melsadex.ocgapi.aoc.FileDocument.File aocFile = aocContent.addNewFile();
                    aocFile.setNode(file[k].getNode());
                    aocFile.setSrc(file[k].getSrc());
                    aocFile.setDst(file[k].getDst());
                    aocFile.setMaskFlag(file[k].getMaskFlag());
                    aocFile.setName(file[k].getName());
                }
            }
        }
        // module - optional
        if (input.getModuleArray() != null && input.getModuleArray().length > 0) {
            ModuleDocument.Module[] module = input.getModuleArray();
            for (int m = 0; m < module.length; m++) {
                com.melsadex.ocgapi.aoc.ModuleDocument.Module aocModule = aoc.addNewModule();
                aocModule.setNode(module[m].getNode());
                aocModule.setChannels(module[m].getChannels());
                aocModule.setMaskFlag(module[m].getMaskFlag());

                // Module files keep only node and path.
                if (module[m].getFileArray() != null && module[m].getFileArray().length > 0) {
                    // file - optional
                    FileDocument.File[] file = module[m].getFileArray();
                    for (int i = 0; i < file.length; i++) {
                        com.melsadex.ocgapi.aoc.FileDocument.File aocFile = aocModule.addNewFile();
                        aocFile.setNode(file[i].getNode());
                        aocFile.setPath(file[i].getPath());
                    }
                }

                // attach - optional
                AttachDocument.Attach attach = module[m].getAttach();
                // A module attach is written only when it holds at least one item, and its node is
                // not copied, so an attach with an empty item list adds nothing.
                if (attach != null && attach.getItemArray() != null
                        && attach.getItemArray().length > 0) {
                    // item - required
                    com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocModule.addNewAttach();
                    ItemDocument.Item[] item = attach.getItemArray();
                    for (int j = 0; j < item.length; j++) {
                        com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach.addNewItem();
                        aocItem.setSrc(item[j].getSrc());
                        aocItem.setDst(item[j].getDst());
                        aocItem.setDelay(item[j].getDelay());
                    }
                }
            }
        }
        if (input.getEscontentArray() != null && input.getEscontentArray().length > 0) {
            EscontentDocument.Escontent[] escontent = input.getEscontentArray();
            for (int m = 0; m < escontent.length; m++) {
                // Each escontent carries tsstreams, and each tsstream can have one attach with
                // items; escontent has no file, dir or avstream lists.
                com.melsadex.ocgapi.aoc.EscontentDocument.Escontent aocEscontent = aoc.addNewEscontent();
                aocEscontent.setNode(escontent[m].getNode());
                aocEscontent.setName(escontent[m].getName());
                aocEscontent.setChannels(escontent[m].getChannels());
                aocEscontent.setMaskFlag(escontent[m].getMaskFlag());
                TsstreamDocument.Tsstream[] tsStream = escontent[m].getTsstreamArray();
                if (tsStream != null && tsStream.length > 0) {
                    for (int j = 0; j < tsStream.length; j++) {
                        com.melsadex.ocgapi.aoc.TsstreamDocument.Tsstream aocTsStream = aocEscontent
                        .addNewTsstream();
                        aocTsStream.setNode(tsStream[j].getNode());
                        aocTsStream.setUrl(tsStream[j].getUrl());

                        AttachDocument.Attach attach = tsStream[j].getAttach();
                        // Here the attach node is copied too, and, as for modules, an attach with
                        // no items is left out.
                        if (attach != null && attach.getItemArray() != null
                                && attach.getItemArray().length > 0) {
                            com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocTsStream
                            .addNewAttach();
                            aocAttach.setNode(attach.getNode());
                            // item - required
                            ItemDocument.Item[] item = attach.getItemArray();
                            for (int k = 0; k < item.length; k++) {
                                com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach
                                .addNewItem();
                                aocItem.setNode(item[k].getNode());
                                aocItem.setSrc(item[k].getSrc());
                                aocItem.setDst(item[k].getDst());
                                aocItem.setDelay(item[k].getDelay());
                            }
                        }
                    }
                }
            }
        }
        if (input.getTscontentArray() != null && input.getTscontentArray().length > 0) {
            TscontentDocument.Tscontent[] tsContent = input.getTscontentArray();
            for (int i = 0; i < tsContent.length; i++) {
                com.melsadex.ocgapi.aoc.TscontentDocument.Tscontent aocTscontent = aoc
                .addNewTscontent();
                // A tscontent carries its own audio, pcr, video and lyr pids, and then up to five
                // nested lists: file, dir, tsstream, avstream and stream.
                aocTscontent.setNode(tsContent[i].getNode());
                aocTscontent.setName(tsContent[i].getName());
                aocTscontent.setChannels(tsContent[i].getChannels());
                aocTscontent.setMaskFlag(tsContent[i].getMaskFlag());
                aocTscontent.setAudioPid(tsContent[i].getAudioPid());
                aocTscontent.setPcrPid(tsContent[i].getPcrPid());
                aocTscontent.setVideoPid(tsContent[i].getVideoPid());
                aocTscontent.setLyrPid(tsContent[i].getLyrPid());
                FileDocument.File[] file = tsContent[i].getFileArray();
                if (file != null && file.length > 0) {
                    for (int j = 0; j < file.length; j++) {
                        com.melsadex.ocgapi.aoc.FileDocument.File aocFile = aocTscontent.addNewFile();
                        aocFile.setNode(file[j].getNode());
                        aocFile.setPath(file[j].getPath());
                        AttachDocument.Attach attach = file[j].getAttach();
                        // Under tscontent an attach is written whenever it exists, even with no
                        // items, so an empty attach element can appear; its node is copied in
                        // every case.
                        if (attach != null) {
                            com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocFile
                            .addNewAttach();
                            ItemDocument.Item[] item = attach.getItemArray();
                            aocAttach.setNode(attach.getNode());
                            if (item != null && item.length > 0) {
                                for (int m = 0; m < item.length; m++) {
                                    com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach
                                    .addNewItem();
                                    aocItem.setNode(item[m].getNode());
                                    aocItem.setSrc(item[m].getSrc());
                                    aocItem.setDst(item[m].getDst());
                                    aocItem.setDelay(item[m].getDelay());
                                }
                            }
                        }
                    }
                }
                DirDocument.Dir[] dir = tsContent[i].getDirArray();
                if (dir != null && dir.length > 0) {
                    for (int k = 0; k < dir.length; k++) {
                        com.melsadex.ocgapi.aoc.DirDocument.Dir aocDir = aocTscontent.addNewDir();
                        aocDir.setNode(dir[k].getNode());
                        aocDir.setPath(dir[k].getPath());
                        // A dir can carry several attaches, each copied with its node and items,
                        // while files and streams carry at most one.
                        AttachDocument.Attach[] attach = dir[k].getAttachArray();
                        if (attach != null && attach.length > 0) {
                            for (int j = 0; j < attach.length; j++) {
                                com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocDir
                                .addNewAttach();
                                aocAttach.setNode(attach[j].getNode());
                                ItemDocument.Item[] item = attach[j].getItemArray();
                                if (item != null && item.length > 0) {
                                    for (int m = 0; m < item.length; m++) {
                                        com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach
                                        .addNewItem();
                                        aocItem.setNode(item[m].getNode());
                                        aocItem.setSrc(item[m].getSrc());
                                        aocItem.setDst(item[m].getDst());
                                        aocItem.setDelay(item[m].getDelay());
                                    }
                                }
                            }
                        }
                    }
                }
                TsstreamDocument.Tsstream[] tsStream = tsContent[i].getTsstreamArray();
                if (tsStream != null && tsStream.length > 0) {
                    for (int k = 0; k < tsStream.length; k++) {
                        com.melsadex.ocgapi.aoc.TsstreamDocument.Tsstream aocTsStream = aocTscontent
                        .addNewTsstream();
                        aocTsStream.setNode(tsStream[k].getNode());
                        aocTsStream.setUrl(tsStream[k].getUrl());
                        // mosaic is copied only for tsstreams under tscontent; tsstreams under
                        // escontent carry node, url and attach only.
                        aocTsStream.setMosaic(tsStream[k].getMosaic());
                        AttachDocument.Attach attach = tsStream[k].getAttach();
                        if (attach != null) {
                            com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocTsStream
                            .addNewAttach();
                            aocAttach.setNode(attach.getNode());
                            ItemDocument.Item[] item = attach.getItemArray();
                            if (item != null && item.length > 0) {
                                for (int m = 0; m < item.length; m++) {
                                    com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach
                                    .addNewItem();
                                    aocItem.setNode(item[m].getNode());
                                    aocItem.setSrc(item[m].getSrc());
                                    aocItem.setDst(item[m].getDst());
                                    aocItem.setDelay(item[m].getDelay());
                                }
                            }
                        }
                    }
                }
                AvstreamDocument.Avstream[] avStream = tsContent[i].getAvstreamArray();
                if (avStream != null && avStream.length > 0) {
                    for (int k = 0; k < avStream.length; k++) {
                        com.melsadex.ocgapi.aoc.AvstreamDocument.Avstream aocAvStream = aocTscontent
                        .addNewAvstream();
                        aocAvStream.setNode(avStream[k].getNode());
                        aocAvStream.setUrl(avStream[k].getUrl());
                        // Each avstream also carries an interval time, copied as it is.
                        aocAvStream.setIntervaltime(avStream[k].getIntervaltime());
                        AttachDocument.Attach attach = avStream[k].getAttach();
                        if (attach != null) {
                            com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocAvStream
                            .addNewAttach();
                            aocAttach.setNode(attach.getNode());
                            ItemDocument.Item[] item = attach.getItemArray();
                            if (item != null && item.length > 0) {
                                for (int m = 0; m < item.length; m++) {
                                    com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach
                                    .addNewItem();
                                    aocItem.setNode(item[m].getNode());
                                    aocItem.setSrc(item[m].getSrc());
                                    aocItem.setDst(item[m].getDst());
                                    aocItem.setDelay(item[m].getDelay());
                                }
                            }
                        }
                    }
                }

                // Two Stream types share a simple name, so both are written fully qualified: the
                // Input one from com.melsadex.ocg.xmlbean and the AOC one from
                // com.melsadex.ocgapi.aoc.
                com.melsadex.ocg.xmlbean.StreamDocument.Stream[] stream = tsContent[i].getStreamArray();
                if (stream != null && stream.length > 0) {
                    for (int m = 0; m < stream.length; m++) {
                        // Each stream carries its slices, each slice carries its videos, and then
                        // there is an optional attach, so this is the deepest part of the
                        // document, three levels below the tscontent.
                        com.melsadex.ocgapi.aoc.StreamDocument.Stream aocStream = aocTscontent
                        .addNewStream();
                        aocStream.setNode(stream[m].getNode());
                        aocStream.setMode(stream[m].getMode());
                        aocStream.setStreamType(stream[m].getStreamType());
                        aocStream.setProgramNumber(stream[m].getProgramNumber());
                        aocStream.setPmtpid(stream[m].getPmtpid());
                        aocStream.setOutputPath(stream[m].getOutputPath());
                        SliceDocument.Slice[] slice = stream[m].getSliceArray();
                        if (slice != null && slice.length > 0) {
                            for (int n = 0; n < slice.length; n++) {
                                com.melsadex.ocgapi.aoc.SliceDocument.Slice aocSlice = aocStream
                                .addNewSlice();
                                aocSlice.setNode(slice[n].getNode());
                                // Slices carry the picture and lyric rates with the audio
                                // settings, and each video below carries a pic and a persist
                                // value.
                                aocSlice.setPrate(slice[n].getPrate());
                                aocSlice.setAudio(slice[n].getAudio());
                                aocSlice.setLyr(slice[n].getLyr());
                                aocSlice.setLrate(slice[n].getLrate());
                                aocSlice.setApersist(slice[n].getApersist());
                                VideoDocument.Video[] video = slice[n].getVideoArray();
                                if (video != null && video.length > 0) {
                                    for (int j = 0; j < video.length; j++) {
                                        com.melsadex.ocgapi.aoc.VideoDocument.Video aocVideo = aocSlice
                                        .addNewVideo();
                                        aocVideo.setNode(video[j].getNode());
                                        aocVideo.setPic(video[j].getPic());
                                        aocVideo.setPersist(video[j].getPersist());
                                    }
                                }
                            }
                        }
                        AttachDocument.Attach attach = stream[m].getAttach();
                        if (attach != null) {
                            com.melsadex.ocgapi.aoc.AttachDocument.Attach aocAttach = aocStream
                            .addNewAttach();
                            aocAttach.setNode(attach.getNode());
                            ItemDocument.Item[] item = attach.getItemArray();
                            if (item != null && item.length > 0) {
                                for (int j = 0; j < item.length; j++) {
                                    com.melsadex.ocgapi.aoc.ItemDocument.Item aocItem = aocAttach
                                    .addNewItem();
                                    aocItem.setNode(item[j].getNode());
                                    aocItem.setSrc(item[j].getSrc());
                                    aocItem.setDst(item[j].getDst());
                                    aocItem.setDelay(item[j].getDelay());
                                    aocItem.setDelay(item[j].getDelay());
                                }
                            }
                        }
                    }
                }
            }
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // Renaming xml-fragment gives the AOC root, which is written in upper case, unlike the
        // other roots here.
        String xml = str + aoc.toString().replaceAll("xml-fragment", "AOC");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造载荷业务配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadLoaderConfig(InputDocument.Input input) throws TimeOutException{
        // Builds an SDS document: input's serviceId becomes programNumber, along with pmtPid,
        // bandwidth and name, and one DS for each input ds with all thirteen fields. getInput
        // handles it under type LOADER, which the remote type SDS is mapped to.
        SDSDocument.SDS sds = SDSDocument.SDS.Factory.newInstance();
        sds.setProgramNumber(input.getServiceId());
        sds.setPmtPid(input.getPmtPid());
        sds.setBandwidth(input.getBandwidth());
        sds.setServiceName(input.getName());
        DsDocument.Ds[] dsClient = input.getDsArray();
        for (int i = 0; i < dsClient.length; i++) {
            DSDocument.DS ds = sds.addNewDS();
            ds.setEspid(dsClient[i].getEspid());
            ds.setType(dsClient[i].getType());
            ds.setPath(dsClient[i].getPath());
            ds.setKeyPath(dsClient[i].getKeyPath());
            ds.setVersion(dsClient[i].getVersion());
            ds.setManufactureId(dsClient[i].getManufactureId());
            ds.setHardwareId(dsClient[i].getHardwareId());
            ds.setModelId(dsClient[i].getModelId());
            ds.setComponentTag(dsClient[i].getComponentTag());
            ds.setComponentType(dsClient[i].getComponentType());
            // setDescritor is the accessor name used by both bean types, so it is matched as
            // spelled on both sides.
            ds.setDescritor(dsClient[i].getDescritor());
            ds.setLanguage(dsClient[i].getLanguage());
            ds.setStreamContent(dsClient[i].getStreamContent());
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // The root is renamed to SDS, and getInput parses it with SDSDocument.
        String xml = str + sds.toString().replaceAll("xml-fragment", "SDS");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造 FPOB 配置文件
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadFpobConfig(InputDocument.Input input) throws TimeOutException{
        // Builds an fpob with the service's pids and types and one stream for each input stream,
        // each with its own slices. getInput's FPOB branch reads this back and adds up the stream
        // bandwidths into the service bandwidth.
        FpobDocument.Fpob fpob = FpobDocument.Fpob.Factory.newInstance();
        fpob.setServiceId(input.getServiceId());
        fpob.setPmtPid(input.getPmtPid());
        fpob.setFitPid(input.getFitPid());
        fpob.setStreamType(input.getStreamType());
        fpob.setServiceType(input.getServiceType());
        // Input's top-level bandwidth, pid and loop are not written; only each stream's values
        // are, and getInput later rebuilds the top-level values from them.
        com.melsadex.ocg.xmlbean.StreamDocument.Stream[] globalStream = input.getStreamArray();
        for (int i = 0; i < globalStream.length; i++) {
            com.melsadex.ocgapi.fpob.StreamDocument.Stream stream = fpob.addNewStream();
            stream.setBandwidth(globalStream[i].getBandwidth());
            stream.setPid(globalStream[i].getPid());
            stream.setLoop(globalStream[i].getLoop());
            SliceDocument.Slice[] globalSlice = globalStream[i].getSliceArray();
            for (int j = 0; j < globalSlice.length; j++) {
                com.melsadex.ocgapi.fpob.SliceDocument.Slice slice = stream.addNewSlice();
                // Fpob slices carry Chinese and English names and store and online values, which
                // the mpts and pvideo slices do not have.
                slice.setUrl(globalSlice[j].getUrl());
                slice.setNameChi(globalSlice[j].getNameChi());
                slice.setNameEng(globalSlice[j].getNameEng());
                slice.setStore(globalSlice[j].getStore());
                slice.setOnline(globalSlice[j].getOnline());
            }
        }
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        String xml = str + fpob.toString().replaceAll("xml-fragment", "fpob");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 构造单节目业务配置文件内容。
     * @param input
     * @return
     * @throws TimeOutException 
     */
    public static boolean uploadPvieoConfig(InputDocument.Input input) throws TimeOutException{
        // Copies the single program's pids, pframe settings and loop, then each slice with its
        // audio, rates and persistence, and each slice's videos. getInput's PVIDEO branch reads
        // the same fields back.
        PvideoDocument.Pvideo pvideo = PvideoDocument.Pvideo.Factory.newInstance();
       
        pvideo.setBandwidth(input.getBandwidth());
        pvideo.setServiceType(input.getServiceType());
        pvideo.setStreamType(input.getStreamType());
        // Unlike the other builders, this one takes programNumber from input rather than
        // serviceId.
        pvideo.setProgramNumber(input.getProgramNumber());
        pvideo.setPmtpid(input.getPmtPid());
        pvideo.setVideopid(input.getVideoPid());
        pvideo.setAudiopid(input.getAudioPid());
        pvideo.setPcrpid(input.getPcrPid());
        pvideo.setLyrpid(input.getLyrPid());
        pvideo.setHaspframe(input.getHaspframe());
        pvideo.setPframeInterval(input.getPframeInterval());     
        pvideo.setLoop(input.getLoop());
        
        SliceDocument.Slice[] globalSlice = input.getSliceArray();
        for (int i = 0; i < globalSlice.length; i++) {
            com.melsadex.ocgapi.pvideo.SliceDocument.Slice slice = pvideo.addNewSlice();
            slice.setAudio(globalSlice[i].getAudio());
            slice.setPrate(globalSlice[i].getPrate());
            slice.setLyr(globalSlice[i].getLyr());
            slice.setLrate(globalSlice[i].getLrate());
            slice.setApersist(globalSlice[i].getApersist());            
            VideoDocument.Video[] globalVideo = globalSlice[i].getVideoArray();
            for(int j = 0;j < globalVideo.length; j++){
                com.melsadex.ocgapi.pvideo.VideoDocument.Video video = slice.addNewVideo();
                video.setPic(globalVideo[j].getPic());
                video.setPersist(globalVideo[j].getPersist());
            }
        }
        
        String str = "<?xml version=\"1.0\" encoding=\"GB2312\"?>\n";
        // The root becomes pvideo; remote type PVIDEOXML is mapped to PVIDEO in getInput so that
        // it reaches the parser for this layout.
        String xml = str + pvideo.toString().replaceAll("xml-fragment", "pvideo");
        logger.info(xml);
        return MyTools.uploadFile(input, xml);
    }

    /**
     * 上传任务配置文件给服务器
     * @param input
     * @param xml
     * @return <b>true</b> 上传成功<br>
     * 		   <b>false</b> 上传失败<br>
     * @throws TimeOutException 
     */
    public static boolean uploadFile(InputDocument.Input input, String xml) throws TimeOutException {
        // Writes xml to a local file, uploads it and then deletes it, and returns the upload
        // result. It returns false when writing fails with an IOException, and flag stays false
        // when an IOException leaves the outer try.
        File f = null;
        boolean flag = false;
        try {         
            // The file is created in the working directory as the name plus '.xml'. The name is
            // encoded as GBK bytes and decoded with the platform default charset, so it comes out
            // unchanged only when that default is GBK or the name is plain ASCII; for example,
            // 'news' stays 'news' either way.
            f = new File(new String(input.getName().getBytes("GBK")) + ".xml");
            try {
                FileOutputStream fos = new FileOutputStream(f);
                // GBK encodes every GB2312 character with the same bytes as GB2312, so the GB2312
                // declaration in the header matches these bytes for text within GB2312.
                fos.write(xml.getBytes("GBK"));
                fos.close();
            } catch (FileNotFoundException e) {
                logger.error(MyTools.class, e);
            } catch (IOException e) {
                logger.error(MyTools.class, e);
                // The partly written file is deleted before returning false, and no upload is
                // attempted.
                f.delete();
                return false;
            }
            String localPath = f.getAbsolutePath();
            // The upload target is the configDir field of the OCGManager singleton, read again on
            // each call.
            String serverPath = OCGManager.getInstance().configDir;
            // flag takes whatever HttpCommon reports for sending the file at localPath to
            // serverPath.
            flag = HttpCommon.getInstance().uploadFile(localPath, serverPath);
        } catch (IOException e) {
            logger.error(MyTools.class, e);
        }
        logger.info("flag = " + flag);
        // The local copy is removed after the upload whatever its result, so no temporary file is
        // left behind.
        f.delete();        
        return flag;
    }
    
    /**
     * 可以将Configurer文件内容，以及任务到发送文件内容封装成对象返回
     * @param inputArray
     * @return
     * @throws IOException 
     * @throws TimeOutException 
     * @throws InterruptedException 
     */
    public static InputDocument.Input[] getInput(com.melsadex.ocgapi.input.InputDocument.Input[] inputArray) throws IOException, InterruptedException, TimeOutException{
        // Every entry belongs to this one new OCG document, and the method returns its input array
        // in the order of inputArray, one entry for each element. The exception is the NVOD
        // branch, which returns null for the whole call.
        OCGDocument.OCG ocg = OCGDocument.Factory.newInstance().addNewOCG();
        for (int i = 0; i < inputArray.length; i++) {
            InputDocument.Input entry = ocg.addNewInput();
            String name = inputArray[i].getName();
            String file = inputArray[i].getFile();
            String type = inputArray[i].getType();
            String stuff = inputArray[i].getStuff();
            logger.info("config file = " + file);
            //服务器方式获得任务配置文件
            if (type.equals("SDS")) {
                type = "LOADER";
            }
            if (type.equals("AOCXML")) {
                type = "AOC";
            }
            if (type.equals("PVIDEOXML")) {
                type = "PVIDEO";
            }
            // These four fields are set before the service XML is fetched, so they stay on the
            // entry when no XML is found or a TS parse fails.
            entry.setName(name);
            entry.setConfFile(file);
            entry.setType(type);
            entry.setStuff(stuff);
            String xml = null;
            // The configuration is looked up by the remote input's name, not by the file value
            // logged above.
            xml = OCGManager.getInstance().getInput(name);
            if (xml != null) {
                // OC and SAS share the oc layout written by uploadOcConfig and uploadSasConfig,
                // and differ only in which path becomes the entry's url.
                if ((type.equals("OC")) || (type.equals("SAS"))) {
                    OcDocument ocDoc = null;
                    try {
                        ocDoc = OcDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }
                    OcDocument.Oc oc = ocDoc.getOc();
                    if (type.equals("SAS")) {
                        entry.setUrl(oc.getSasPath());
                    } else {
                        entry.setUrl(oc.getServicePath());
                    }
                    // The remote name takes precedence; the document's serviceName is used only
                    // when that name is null or empty, so name '' with serviceName 'News' gives
                    // 'News'.
                    if (entry.getName() == null || entry.getName().equals("")) {
                        entry.setName(oc.getServiceName());
                    }
                    entry.setBandwidth(oc.getBandwidth());
                    entry.setPid(oc.getPid());
                    entry.setServiceId(oc.getServiceId());
                    entry.setPmtPid(oc.getPmtPid());
                    entry.setServiceType(oc.getServiceType());
                    entry.setDsmccTag(oc.getDsmccTag());
                    // The oc document is read through a single ait, so entry gets one ait here,
                    // whatever number uploadOcConfig wrote, and none when it wrote none.
                    com.melsadex.ocgapi.oc.AitDocument.Ait ait = oc.getAit();
                    if (ait != null) {
                        AitDocument.Ait otherAit = entry.addNewAit();
                        otherAit.setAppType(ait.getAppType());
                        otherAit.setProgramType(ait.getProgramType());
                        otherAit.setOrganizationId(ait.getOrganizationId());
                        otherAit.setPriority(ait.getPriority());
                        otherAit.setVisibility(ait.getVisibility());
                        otherAit.setPath(ait.getPath());
                        otherAit.setAitPid(ait.getAitPid());
                        otherAit.setAitComponentTag(ait.getAitComponentTag());
                        otherAit.setEntrance(ait.getEntrance());
                    }
                    com.melsadex.ocgapi.oc.MultilingualDocument.Multilingual[] multilingual = oc
                    .getMultilingualArray();
                    // Every multilingual entry in the document is copied back, in order,
                    // originalServiceName included.
                    for (int k = 0; k < multilingual.length; k++) {
                        MultilingualDocument.Multilingual otherMultilingual = entry
                        .addNewMultilingual();
                        otherMultilingual.setLanguage(multilingual[k].getLanguage());
                        otherMultilingual.setServiceName(multilingual[k].getServiceName());
                        otherMultilingual.setServiceProviderName(multilingual[k]
                                .getServiceProviderName());
                        otherMultilingual.setCustomize(multilingual[k].getCustomize());
                        otherMultilingual.setOriginalServiceName(multilingual[k]
                                .getOriginalServiceName());
                    }
                } else if (type.equals("AOC")) {
                    // Reads the AOC document back into the entry in the section order that
                    // uploadAocConfig writes. Each copied child gets an id equal to its index in
                    // its parent list, as a string, so the first content is '0' and its third file
                    // is '2'.
                    AOCDocument.AOC aoc = null;
                    try {
                        aoc = AOCDocument.Factory.parse(xml).getAOC();
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }

                    // programNumber goes back into serviceId and path into url, reversing the
                    // mapping made on upload.
                    entry.setNode(aoc.getNode());
                    entry.setBandwidth(aoc.getBandwidth());
                    entry.setServiceId(aoc.getProgramNumber());
                    entry.setPmtPid(aoc.getPmtPid());
                    entry.setServiceType(aoc.getServiceType());
                    entry.setUrl(aoc.getPath());
                    entry.setBandwidth(aoc.getBandwidth());
                    entry.setServiceId(aoc.getProgramNumber());
                    entry.setPmtPid(aoc.getPmtPid());
                    entry.setServiceType(aoc.getServiceType());
                    entry.setCarouselId(aoc.getCarouselId());
                    entry.setControlPid(aoc.getControlPid());
                    entry.setAssociationTag(aoc.getAssociationTag());
                    entry.setDefaultPid(aoc.getDefaultPid());
                    entry.setDefaultTag(aoc.getDefaultTag());
                    entry.setMaskFlag(aoc.getMaskFlag());

                    // ait - Optional
                    com.melsadex.ocgapi.aoc.AitDocument.Ait ait = aoc.getAit();
                    if (ait != null) {
                        AitDocument.Ait otherAit = entry.addNewAit();
                        otherAit.setNode(ait.getNode());
                        otherAit.setAppType(ait.getAppType());
                        otherAit.setOrganizationId(ait.getOrganizationId());
                        otherAit.setPriority(ait.getPriority());
                        otherAit.setVisibility(ait.getVisibility());
                        otherAit.setPath(ait.getPath());
                        otherAit.setAitPid(ait.getAitPid());
                        otherAit.setAitComponentTag(ait.getAitComponentTag());
                        otherAit.setEntrance(ait.getEntrance());
                    }
                    // mode - Optional
                    if( aoc.getMode() != null){
                        com.melsadex.ocgapi.aoc.ModeDocument.Mode mode = aoc.getMode();
                        // A single mode is copied, matching the single mode that uploadAocConfig
                        // writes.
                        ModeDocument.Mode inputAocMode = entry.addNewMode();
                        inputAocMode.setNode(mode.getNode());						
                        inputAocMode.setId(mode.getId());
                        inputAocMode.setDirPeriod(mode.getDirPeriod());
                        inputAocMode.setDiiPeriod(mode.getDiiPeriod());
                        inputAocMode.setDsiPeriod(mode.getDsiPeriod());
                        inputAocMode.setCompress(mode.getCompress());
                    }
                    // tlcontent - Optional
                    if (aoc.getTlcontentArray() != null && aoc.getTlcontentArray().length > 0) {
                        com.melsadex.ocgapi.aoc.TlcontentDocument.Tlcontent[] tlContent = aoc
                        .getTlcontentArray();
                        for (int s = 0; s < tlContent.length; s++) {
                            TlcontentDocument.Tlcontent inputAocTlContent = entry.addNewTlcontent();
                            inputAocTlContent.setNode(tlContent[s].getNode());							
                            inputAocTlContent.setChannels(tlContent[s].getChannels());
                            inputAocTlContent.setMaskFlag(tlContent[s].getMaskFlag());
                            inputAocTlContent.setName(tlContent[s].getName());
                        }
                    }
                    // content - Optional
                    if (aoc.getContentArray() != null && aoc.getContentArray().length > 0) {
                        com.melsadex.ocgapi.aoc.ContentDocument.Content[] content = aoc.getContentArray();
                        for (int s = 0; s < content.length; s++) {
                            ContentDocument.Content inputAocContent = entry.addNewContent();
                            inputAocContent.setNode(content[s].getNode());							
                            inputAocContent.setChannels(content[s].getChannels());
                            inputAocContent.setMaskFlag(content[s].getMaskFlag());
                            inputAocContent.setDisplayProgress(content[s].getDisplayProgress());
                            // Ids restart at '0' within each parent, so two contents can each have
                            // a dir with id '0'. They are positions, not keys unique across the
                            // entry.
                            inputAocContent.setId(s + "");
                            // dir
                            com.melsadex.ocgapi.aoc.DirDocument.Dir[] dir = content[s].getDirArray();
                            for (int j = 0; j < dir.length; j++) {
                                DirDocument.Dir inputAocDir = inputAocContent.addNewDir();
                                inputAocDir.setNode(dir[j].getNode());								
                                inputAocDir.setPath(dir[j].getPath());
                                inputAocDir.setMaskFlag(dir[j].getMaskFlag());
                                inputAocDir.setId(j + "");
                            }
                            // files
                            com.melsadex.ocgapi.aoc.FileDocument.File[] files = content[s]
                            .getFileArray();
                            for (int k = 0; k < files.length; k++) {
                                FileDocument.File inputAocFile = inputAocContent.addNewFile();
                                inputAocFile.setNode(files[k].getNode());								
                                inputAocFile.setSrc(files[k].getSrc());
                                inputAocFile.setDst(files[k].getDst());
                                inputAocFile.setMaskFlag(files[k].getMaskFlag());
                                inputAocFile.setId(k + "");
                                inputAocFile.setName(files[k].getName());
                            }
                        }
                    }
                    // module -- Optional
                    if (aoc.getModuleArray() != null && aoc.getModuleArray().length > 0) {
                        com.melsadex.ocgapi.aoc.ModuleDocument.Module[] module = aoc.getModuleArray();
                        for (int m = 0; m < module.length; m++) {
                            ModuleDocument.Module inputAocModule = entry.addNewModule();
                            inputAocModule.setNode(module[m].getNode());			
                            inputAocModule.setChannels(module[m].getChannels());
                            inputAocModule.setMaskFlag(module[m].getMaskFlag());
                            // Module ids follow module order; a module's file and attach lists
                            // below are copied only when present.
                            inputAocModule.setId(m + "");
                            if (module[m].getFileArray() != null
                                    && module[m].getFileArray().length > 0) {
                                // file
                                com.melsadex.ocgapi.aoc.FileDocument.File[] moduleFile = module[m]
                                .getFileArray();
                                for (int x = 0; x < moduleFile.length; x++) {
                                    FileDocument.File inputAocFile = inputAocModule.addNewFile();
                                    inputAocFile.setNode(moduleFile[x].getNode());									
                                    inputAocFile.setPath(moduleFile[x].getPath());
                                }
                            }
                            // attach
                            com.melsadex.ocgapi.aoc.AttachDocument.Attach attach = module[m]
                            .getAttach();
                            // As on upload, a module attach is copied only when it has items, and
                            // its items get ids from their positions.
                            if (attach != null && attach.getItemArray() != null && attach.getItemArray().length>0) {
                                AttachDocument.Attach inputAocAttach = inputAocModule.addNewAttach();
                                // item
                                com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach.getItemArray();
                                for (int j = 0; j < item.length; j++) {
                                    ItemDocument.Item inputAocItem = inputAocAttach.addNewItem();
                                    inputAocItem.setSrc(item[j].getSrc());
                                    inputAocItem.setDst(item[j].getDst());
                                    inputAocItem.setDelay(item[j].getDelay());
                                    inputAocItem.setId(j + "");
                                }
                            }
                        }
                    }
                    /** ES节目耦合内容 **/
                    // escontent -- Optional
                    if (aoc.getEscontentArray() != null && aoc.getEscontentArray().length > 0) {
                        com.melsadex.ocgapi.aoc.EscontentDocument.Escontent[] escontent = aoc
                        .getEscontentArray();
                        for (int m = 0; m < escontent.length; m++) {
                            EscontentDocument.Escontent inputAocEscontent = entry.addNewEscontent();
                            inputAocEscontent.setNode(escontent[m].getNode());							
                            inputAocEscontent.setName(escontent[m].getName());
                            inputAocEscontent.setChannels(escontent[m].getChannels());
                            inputAocEscontent.setMaskFlag(escontent[m].getMaskFlag());
                            // An escontent's tsstreams, and the items of each attach, get position
                            // ids within their own parent.
                            inputAocEscontent.setId(m + "");					
                            // tsstream -- required
                            com.melsadex.ocgapi.aoc.TsstreamDocument.Tsstream[] tsStream = escontent[m]
                            .getTsstreamArray();
                            if (tsStream != null && tsStream.length > 0) {
                                for (int j = 0; j < tsStream.length; j++) {
                                    TsstreamDocument.Tsstream inputAocTsStream = inputAocEscontent
                                    .addNewTsstream();
                                    inputAocTsStream.setNode(tsStream[j].getNode());									
                                    inputAocTsStream.setUrl(tsStream[j].getUrl());
                                    inputAocTsStream.setId(j + "");

                                    com.melsadex.ocgapi.aoc.AttachDocument.Attach attach = tsStream[j]
                                    .getAttach();
                                    // attach -- Optional
                                    if (attach != null && attach.getItemArray() != null
                                            && attach.getItemArray().length > 0) {
                                        AttachDocument.Attach inputAocAttach = inputAocTsStream
                                        .addNewAttach();
                                        inputAocAttach.setNode(attach.getNode());
                                        
                                        // item -- required
                                        com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach
                                        .getItemArray();
                                        for (int k = 0; k < item.length; k++) {
                                            ItemDocument.Item inputAocItem = inputAocAttach.addNewItem();
                                            inputAocItem.setNode(item[k].getNode());    															
                                            inputAocItem.setSrc(item[k].getSrc());
                                            inputAocItem.setDst(item[k].getDst());
                                            inputAocItem.setDelay(item[k].getDelay());
                                            inputAocItem.setId(k + "");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    /** TS节目耦合内容 **/
                    // tscontent
                    if (aoc.getTscontentArray() != null && aoc.getTscontentArray().length > 0) {
                        com.melsadex.ocgapi.aoc.TscontentDocument.Tscontent[] tsContent = aoc
                        .getTscontentArray();
                        for (int q = 0; q < tsContent.length; q++) {
                            TscontentDocument.Tscontent inputTscontent = entry.addNewTscontent();
                            inputTscontent.setNode(tsContent[q].getNode());							
                            inputTscontent.setName(tsContent[q].getName());
                            inputTscontent.setChannels(tsContent[q].getChannels());
                            inputTscontent.setMaskFlag(tsContent[q].getMaskFlag());
                            inputTscontent.setAudioPid(tsContent[q].getAudioPid());
                            inputTscontent.setPcrPid(tsContent[q].getPcrPid());
                            inputTscontent.setVideoPid(tsContent[q].getVideoPid());
                            inputTscontent.setLyrPid(tsContent[q].getLyrPid());
                            // The tscontent id is its position q, and every nested list below
                            // numbers its own elements from '0'.
                            inputTscontent.setId(q + "");
                            // file -- Optional
                            com.melsadex.ocgapi.aoc.FileDocument.File[] tsfile = tsContent[q]
                            .getFileArray();
                            if (tsfile != null && tsfile.length > 0) {
                                for (int j = 0; j < tsfile.length; j++) {
                                    FileDocument.File inputTsFile = inputTscontent.addNewFile();									
                                    inputTsFile.setNode(tsfile[j].getNode());
                                    inputTsFile.setPath(tsfile[j].getPath());
                                    inputTsFile.setId(j + "");
                                    com.melsadex.ocgapi.aoc.AttachDocument.Attach attach = tsfile[j]
                                    .getAttach();
                                    // attach -- Optional
                                    if (attach != null) {
                                        AttachDocument.Attach inputTsAttach = inputTsFile
                                        .addNewAttach();
                                        // item --- required
                                        com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach.getItemArray();
                                        inputTsAttach.setNode(attach.getNode());
                                        // A file's attach takes the file's position j as its id,
                                        // because a file carries at most one attach.
                                        inputTsAttach.setId(j + "");
                                        if (item != null && item.length > 0) {
                                            for (int k = 0; k < item.length; k++) {
                                                ItemDocument.Item inputAocItem = inputTsAttach
                                                .addNewItem();
                                                inputAocItem.setNode(item[k].getNode());									
                                                inputAocItem.setId(k + "");
                                                inputAocItem.setSrc(item[k].getSrc());
                                                inputAocItem.setDst(item[k].getDst());
                                                inputAocItem.setDelay(item[k].getDelay());
                                            }
                                        }
                                    }
                                }
                            }

                            // tsstream -- Optional -------
                            com.melsadex.ocgapi.aoc.TsstreamDocument.Tsstream[] tsStream = tsContent[q]
                            .getTsstreamArray();
                            if (tsStream != null && tsStream.length > 0) {
                                for (int j = 0; j < tsStream.length; j++) {
                                    TsstreamDocument.Tsstream inputTsStream = inputTscontent
                                    .addNewTsstream();
                                    inputTsStream.setNode(tsStream[j].getNode());									
                                    inputTsStream.setUrl(tsStream[j].getUrl());
                                    inputTsStream.setMosaic(tsStream[j].getMosaic());
                                    inputTsStream.setId(j + "");
                                    com.melsadex.ocgapi.aoc.AttachDocument.Attach attach = tsStream[j]
                                    .getAttach();
                                    if (attach != null) {
                                        AttachDocument.Attach inputTsAttach = inputTsStream
                                        .addNewAttach();
                                        // item --- required
                                        com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach.getItemArray();
                                        inputTsAttach.setNode(attach.getNode());
                                        // A tsstream's attach likewise takes the tsstream's
                                        // position j as its id.
                                        inputTsAttach.setId(j + "");											
                                        if (item != null && item.length > 0) {
                                            for (int k = 0; k < item.length; k++) {
                                                ItemDocument.Item inputAocItem = inputTsAttach
                                                .addNewItem();
                                                inputAocItem.setNode(item[k].getNode());									
                                                inputAocItem.setId(k + "");
                                                inputAocItem.setSrc(item[k].getSrc());
                                                inputAocItem.setDst(item[k].getDst());
                                                inputAocItem.setDelay(item[k].getDelay());
                                            }
                                        }
                                    }
                                }
                            }

                            // avstream -- Optional
                            com.melsadex.ocgapi.aoc.AvstreamDocument.Avstream[] avStream = tsContent[q]
                            .getAvstreamArray();
                            if (avStream != null && avStream.length > 0) {
                                for (int j = 0; j < avStream.length; j++) {
                                    AvstreamDocument.Avstream inputAvStream = inputTscontent
                                    .addNewAvstream();
                                    inputAvStream.setNode(avStream[j].getNode());									
                                    inputAvStream.setUrl(avStream[j].getUrl());
                                    inputAvStream.setIntervaltime(avStream[j].getIntervaltime());
                                    inputAvStream.setId(j + "");
                                    com.melsadex.ocgapi.aoc.AttachDocument.Attach attach = avStream[j]
                                    .getAttach();
                                    if (attach != null) {
                                        AttachDocument.Attach inputTsAttach = inputAvStream
                                        .addNewAttach();
                                        // item --- required
                                        com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach.getItemArray();
                                        inputTsAttach.setNode(attach.getNode());
                                        // An avstream's attach takes the avstream's position j as
                                        // its id.
                                        inputTsAttach.setId(j + "");
                                        if (item != null && item.length > 0) {
                                            for (int k = 0; k < item.length; k++) {
                                                ItemDocument.Item inputAocItem = inputTsAttach
                                                .addNewItem();
                                                inputAocItem.setNode(item[k].getNode());									
                                                inputAocItem.setId(k + "");
                                                inputAocItem.setSrc(item[k].getSrc());
                                                inputAocItem.setDst(item[k].getDst());
                                                inputAocItem.setDelay(item[k].getDelay());
                                            }
                                        }
                                    }
                                }
                            }

                            // dir
                            com.melsadex.ocgapi.aoc.DirDocument.Dir[] dir = tsContent[q].getDirArray();
                            if (dir != null && dir.length > 0) {
                                for (int k = 0; k < dir.length; k++) {
                                    DirDocument.Dir inputTsDir = inputTscontent.addNewDir();
                                    inputTsDir.setNode(dir[k].getNode());									
                                    inputTsDir.setPath(dir[k].getPath());
                                    inputTsDir.setId(k + "");
                                    com.melsadex.ocgapi.aoc.AttachDocument.Attach[] attach = dir[k]
                                    .getAttachArray();
                                    if (attach != null && attach.length > 0) {
                                        for (int j = 0; j < attach.length; j++) {
                                            AttachDocument.Attach inputTsDirAttach = inputTsDir
                                            .addNewAttach();
                                            com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach[j]
                                            .getItemArray();
                                            inputTsDirAttach.setNode(attach[j].getNode());
                                            // A dir can hold several attaches, so each one takes
                                            // its own position j within the dir.
                                            inputTsDirAttach.setId(j + "");
                                            if (item != null && item.length > 0) {
                                                for (int m = 0; m < item.length; m++) {
                                                    ItemDocument.Item inputAocItem = inputTsDirAttach
                                                    .addNewItem();
                                                    inputAocItem.setNode(item[m].getNode());									
                                                    inputAocItem.setSrc(item[m].getSrc());
                                                    inputAocItem.setDst(item[m].getDst());
                                                    inputAocItem.setId(m + "");
                                                    inputAocItem.setDelay(item[m].getDelay());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // stream --
                            com.melsadex.ocgapi.aoc.StreamDocument.Stream[] stream = tsContent[q].getStreamArray();
                            if (stream != null && stream.length > 0) {
                                for (int m = 0; m < stream.length; m++) {
                                    com.melsadex.ocg.xmlbean.StreamDocument.Stream inputAocStream = inputTscontent.addNewStream();
                                    inputAocStream.setNode(stream[m].getNode());									
                                    inputAocStream.setMode(stream[m].getMode());
                                    inputAocStream.setStreamType(stream[m].getStreamType());
                                    inputAocStream.setProgramNumber(stream[m].getProgramNumber());
                                    inputAocStream.setPmtpid(stream[m].getPmtpid());
                                    inputAocStream.setOutputPath(stream[m].getOutputPath());
                                    // Stream, slice and video ids are positions within their own
                                    // parents, so ids repeat at each level.
                                    inputAocStream.setId(m + "");
                                    // slice
                                    com.melsadex.ocgapi.aoc.SliceDocument.Slice[] slice = stream[m].getSliceArray();
                                    if (slice != null && slice.length > 0) {
                                        for (int n = 0; n < slice.length; n++) {
                                            SliceDocument.Slice inputAocSlice = inputAocStream
                                            .addNewSlice();
                                            inputAocSlice.setNode(slice[n].getNode());									
                                            inputAocSlice.setPrate(slice[n].getPrate());
                                            inputAocSlice.setAudio(slice[n].getAudio());
                                            inputAocSlice.setLyr(slice[n].getLyr());
                                            inputAocSlice.setLrate(slice[n].getLrate());
                                            inputAocSlice.setApersist(slice[n].getApersist());
                                            inputAocSlice.setId(n + "");
                                            com.melsadex.ocgapi.aoc.VideoDocument.Video[] video = slice[n]
                                            .getVideoArray();
                                            if (video != null && video.length > 0) {
                                                for (int j = 0; j < video.length; j++) {
                                                    VideoDocument.Video inputAocVideo = inputAocSlice
                                                    .addNewVideo();
                                                    inputAocVideo.setNode(video[j].getNode());									
                                                    inputAocVideo.setId(j + "");
                                                    inputAocVideo.setPic(video[j].getPic());
                                                    inputAocVideo.setPersist(video[j]
                                                                                     .getPersist());
                                                }
                                            }
                                        }
                                    }
                                    // attach
                                    com.melsadex.ocgapi.aoc.AttachDocument.Attach attach = stream[m]
                                    .getAttach();
                                    if (attach != null) {
                                        AttachDocument.Attach inputAocAttach = inputAocStream
                                        .addNewAttach();
                                        // item --- required
                                        com.melsadex.ocgapi.aoc.ItemDocument.Item[] item = attach
                                        .getItemArray();
                                        // A stream's attach takes the stream's position m as its
                                        // id.
                                        inputAocAttach.setId(m + "");
                                        inputAocAttach.setNode(attach.getNode());
                                        if (item != null && item.length > 0) {
                                            for (int j = 0; j < item.length; j++) {
                                                ItemDocument.Item inputAocItem = inputAocAttach
                                                .addNewItem();
                                                inputAocItem.setNode(item[j].getNode());									
                                                inputAocItem.setSrc(item[j].getSrc());
                                                inputAocItem.setDst(item[j].getDst());
                                                inputAocItem.setId(j + "");
                                                inputAocItem.setDelay(item[j].getDelay());
                                                inputAocItem.setApps(item[j].getApps());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (type.equals("LOADER")) {
                    // Only programNumber, pmtPid, bandwidth and the DS list are read back. The
                    // document's serviceName is not read, so the entry keeps the remote name.
                    SDSDocument doc = null;
                    try {
                        doc = SDSDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }
                    SDSDocument.SDS sds = doc.getSDS();
                    entry.setServiceId(sds.getProgramNumber());
                    entry.setPmtPid(sds.getPmtPid());
                    entry.setBandwidth(sds.getBandwidth());

                    DSDocument.DS[] ds = sds.getDSArray();
                    if (ds != null && ds.length > 0) {
                        // Each DS is copied with all thirteen fields, mirroring
                        // uploadLoaderConfig.
                        for (int j = 0; j < ds.length; j++) {
                            DsDocument.Ds clientDs = entry.addNewDs();
                            clientDs.setEspid(ds[j].getEspid());
                            clientDs.setType(ds[j].getType());
                            clientDs.setPath(ds[j].getPath());
                            clientDs.setKeyPath(ds[j].getKeyPath());
                            clientDs.setVersion(ds[j].getVersion());
                            clientDs.setManufactureId(ds[j].getManufactureId());
                            clientDs.setHardwareId(ds[j].getHardwareId());
                            clientDs.setModelId(ds[j].getModelId());
                            clientDs.setComponentTag(ds[j].getComponentTag());
                            clientDs.setComponentType(ds[j].getComponentType());
                            clientDs.setDescritor(ds[j].getDescritor());
                            clientDs.setLanguage(ds[j].getLanguage());
                            clientDs.setStreamContent(ds[j].getStreamContent());
                        }
                    }
                } else if (type.equals("PVIDEO")) {
                    // Reads the single-program document field by field into the entry, and then
                    // each slice with its videos, the reverse of uploadPvieoConfig.
                    PvideoDocument doc = null;
                    try {
                        doc = PvideoDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }
                    PvideoDocument.Pvideo pvideo = doc.getPvideo();
                    entry.setBandwidth(pvideo.getBandwidth());
                    entry.setServiceType(pvideo.getServiceType());                    
                    entry.setStreamType(pvideo.getStreamType());
                    entry.setProgramNumber(pvideo.getProgramNumber());
                    entry.setPmtPid(pvideo.getPmtpid());                    
                    entry.setVideoPid(pvideo.getVideopid());                    
                    entry.setAudioPid(pvideo.getAudiopid());                    
                    entry.setPcrPid(pvideo.getPcrpid());                    
                    entry.setLyrPid(pvideo.getLyrpid());                    
                    entry.setHaspframe(pvideo.getHaspframe());                    
                    entry.setPframeInterval(pvideo.getPframeInterval());                    
                    entry.setLoop(pvideo.getLoop());

                    com.melsadex.ocgapi.pvideo.SliceDocument.Slice[] globalSlice = pvideo.getSliceArray();
                    for (int w = 0; w < globalSlice.length; w++) {
                        SliceDocument.Slice slice = entry.addNewSlice();
                        slice.setAudio(globalSlice[w].getAudio());
                        slice.setPrate(globalSlice[w].getPrate());
                        slice.setLyr(globalSlice[w].getLyr());
                        slice.setLrate(globalSlice[w].getLrate());
                        slice.setApersist(globalSlice[w].getApersist());      
                        com.melsadex.ocgapi.pvideo.VideoDocument.Video[] globalVideo = globalSlice[w].getVideoArray();
                        for(int j = 0; j < globalVideo.length; j++){
                            VideoDocument.Video video = slice.addNewVideo();
                            video.setPic(globalVideo[j].getPic());
                            video.setPersist(globalVideo[j].getPersist());
                        }
                    }
                } else if (type.equals("MG")) {
                    // Only the first stream is read, matching uploadPushmailConfig, which writes
                    // exactly one stream, and its streamType goes back into serviceType.
                    PushMailDocument pushMailDoc = null;
                    try {
                        pushMailDoc = PushMailDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }
                    PushMailDocument.PushMail pushmail = pushMailDoc.getPushMail();
                    StreamDocument.Stream[] stream = pushmail.getStreamArray();
                    entry.setUrl(stream[0].getServicePath());
                    if (entry.getName() == null || entry.getName().equals("")) {
                        entry.setName(stream[0].getServiceName());
                    }
                    entry.setPid(stream[0].getPid());
                    entry.setServiceId(stream[0].getServiceId());
                    entry.setPmtPid(stream[0].getPmtPid());
                    entry.setServiceType(stream[0].getStreamType());
                    entry.setBandwidth(stream[0].getBandwidth());
                } else if (type.equals("TS")) {
                    // Reads the TS document's loop, bandwidth and pass, and then each slice with
                    // its serviceId and pid remappings and its multilingual entries.
                    MptsDocument mptsDoc = null;
                    try {
                        mptsDoc = MptsDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                        // On a TS parse failure the loop moves on to the next input. The entry
                        // already added through addNewInput stays in ocg with only name, file,
                        // type and stuff, because clearing entry does not remove it.
                        entry = null;
                        continue;
                    }
                    MptsDocument.Mpts mpts = mptsDoc.getMpts();
                    // loop, bandwidth and pass are copied as strings without being parsed.
                    String loop = mpts.getLoop();
                    String band = mpts.getBandwidth();
                    String pass = mpts.getPass();
                    entry.setLoop(loop);      // 节目循环次数
                    entry.setBandwidth(band); // ts业务码流率
                    entry.setPass(pass);

                    com.melsadex.ocgapi.mpts.SliceDocument.Slice[] slice = mpts.getSliceArray();
                    for (int j = 0; j < slice.length; j++) {
                        SliceDocument.Slice globalSlice = entry.addNewSlice();
                        String url = slice[j].getUrl();
                        globalSlice.setUrl(url);

                        com.melsadex.ocgapi.mpts.PidDocument.Pid[] pid = slice[j].getPidArray();
                        com.melsadex.ocgapi.mpts.ServiceIdDocument.ServiceId[] serviceId = slice[j]
                        .getServiceIdArray();
                        com.melsadex.ocgapi.mpts.MultilingualDocument.Multilingual[] multilingual = slice[j]
                        .getMultilingualArray();

                        for (int k = 0; k < serviceId.length; k++) {
                            ServiceIdDocument.ServiceId globalServiceId = globalSlice
                            .addNewServiceId();
                            globalServiceId.setOld(serviceId[k].getOld());
                            globalServiceId.setNew(serviceId[k].getNew());
                        }
                        for (int h = 0; h < pid.length; h++) {
                            PidDocument.Pid globalPid = globalSlice.addNewPid();
                            globalPid.setOld(pid[h].getOld());
                            globalPid.setNew(pid[h].getNew());
                        }
                        for (int z = 0; z < multilingual.length; z++) {
                            MultilingualDocument.Multilingual otherMultilingual = globalSlice
                            .addNewMultilingual();
                            otherMultilingual.setServiceId(multilingual[z].getServiceId());
                            otherMultilingual.setLanguage(multilingual[z].getLanguage());
                            otherMultilingual.setServiceName(multilingual[z].getServiceName());
                            otherMultilingual.setServiceProviderName(multilingual[z]
                                    .getServiceProviderName());
                            otherMultilingual.setCustomize(multilingual[z].getCustomize());
                            otherMultilingual.setOriginalServiceName(multilingual[z]
                                    .getOriginalServiceName());
                        }
                    }
                } else if (type.equals("FPOB")) {
                    // Reads the fpob pids and types, then each stream with its slices, and
                    // rebuilds the top-level bandwidth, pid and loop from the streams.
                    FpobDocument fpobDoc = null;
                    try {
                        fpobDoc = FpobDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }
                    FpobDocument.Fpob fpob = fpobDoc.getFpob();
                    entry.setServiceId(fpob.getServiceId());
                    entry.setPmtPid(fpob.getPmtPid());
                    entry.setFitPid(fpob.getFitPid());
                    entry.setServiceType(fpob.getServiceType());
                    entry.setStreamType(fpob.getStreamType());
                    // totalBW adds up the stream bandwidths, so streams '2000' and '1500' give an
                    // entry bandwidth of '3500'. Each value goes through Integer.parseInt, so a
                    // non-integer throws NumberFormatException out of getInput, and a sum above
                    // Integer.MAX_VALUE wraps around.
                    int totalBW = 0;
                    com.melsadex.ocgapi.fpob.StreamDocument.Stream[] stream = fpob.getStreamArray();
                    for (int w = 0; w < stream.length; w++) {
                        com.melsadex.ocg.xmlbean.StreamDocument.Stream globalStream = entry.addNewStream();
                        globalStream.setBandwidth(stream[w].getBandwidth());
                        globalStream.setPid(stream[w].getPid());
                        globalStream.setLoop(stream[w].getLoop());
                        com.melsadex.ocgapi.fpob.SliceDocument.Slice[] slice = stream[w].getSliceArray();
                        for (int h = 0; h < slice.length; h++) {
                            SliceDocument.Slice globalSlice = globalStream.addNewSlice();
                            globalSlice.setUrl(slice[h].getUrl());
                            globalSlice.setNameChi(slice[h].getNameChi());
                            globalSlice.setNameEng(slice[h].getNameEng());
                            globalSlice.setStore(slice[h].getStore());
                            globalSlice.setOnline(slice[h].getOnline());
                        }
                        // The value is parsed from the copy just stored on the new stream, which
                        // holds the same string as the document.
                        totalBW += Integer.parseInt(globalStream.getBandwidth());			
                    }
                    // Pid and loop come from the first stream only. With no streams none of
                    // bandwidth, pid or loop is set on entry.
                    if(entry.getStreamArray().length > 0){                                                
                        entry.setBandwidth(String.valueOf(totalBW));
                        entry.setPid(entry.getStreamArray(0).getPid());
                        entry.setLoop(entry.getStreamArray(0).getLoop());
                    }
                } else if (type.equals("NVOD")) {
                    // Unlike TS, a null reference here makes the whole call return null, which
                    // discards the entries already built for earlier inputs.
                    NvodreferenceDocument nvodDoc = null;
                    try {
                        nvodDoc = NvodreferenceDocument.Factory.parse(xml);
                    } catch (XmlException e) {
                        logger.error(MyTools.class, e);
                    }
                    NvodreferenceDocument.Nvodreference reference = nvodDoc.getNvodreference();
                    // bandwidth is a long sum of the timeshift bandwidths parsed with
                    // Long.parseLong, so timeshifts '3000' and '4500' give '7500' and no
                    // timeshifts give '0'. Program and event bandwidths are copied but not added
                    // to it.
                    long bandwidth=0;
                    if (reference == null) {
                        return null;
                    }
                    // One reference is added per entry, matching uploadNvodConfig, which writes
                    // from the first reference only.
                    ReferenceDocument.Reference referenceClient = entry.addNewReference();
                    referenceClient.setReferenceServiceId(reference.getReferenceServiceId());
                    referenceClient.setProviderName(reference.getProviderName());	
                    com.melsadex.ocgapi.nvod.ProgramDocument.Program[] program = reference.getProgramArray();
                    if (program != null) {
                        for (int j = 0; j < program.length; j++) {
                            ProgramDocument.Program programClient;
                            programClient = referenceClient.addNewProgram();
                            programClient.setGroupId(program[j].getGroupId());
                            programClient.setStarttime(program[j].getStarttime());
                            programClient.setEndtime(program[j].getEndtime());
                            programClient.setBandwidth(program[j].getBandwidth());
                            com.melsadex.ocgapi.nvod.EventDocument.Event[] event = program[j].getEventArray();
                            if (event != null) {
                                for (int k = 0; k < event.length; k++) {
                                    EventDocument.Event eventClient;
                                    eventClient = programClient.addNewEvent();
                                    eventClient.setUrl(event[k].getUrl());									
                                    eventClient.setEventId(event[k].getEventId());
                                    eventClient.setParentalRating(event[k].getParentalRating());
                                    eventClient.setNibbleLevel1(event[k].getNibbleLevel1());
                                    eventClient.setNibbleLevel2(event[k].getNibbleLevel2());
                                    eventClient.setLanguage(event[k].getLanguage());
                                    eventClient.setEventName(event[k].getEventName());
                                    eventClient.setPrice(event[k].getPrice());
                                    eventClient.setBandwidth(event[k].getBandwidth());
                                    eventClient.setDescriptor(event[k].getDescriptor());
                                    eventClient.setPlayTime(event[k].getPlayTime());
                                }
                            }
                        }
                    }
                    com.melsadex.ocgapi.nvod.TimeshiftDocument.Timeshift[] timeshift = reference.getTimeshiftArray();
                    for (int m = 0; m < timeshift.length; m++) {
                        TimeshiftDocument.Timeshift timeshiftClient = referenceClient.addNewTimeshift();
                        timeshiftClient.setDelaytime(timeshift[m].getDelaytime());                        
                        timeshiftClient.setBandwidth(timeshift[m].getBandwidth());
                        timeshiftClient.setTimeShiftName(timeshift[m].getTimeShiftName());
                        timeshiftClient.setTimeShiftServiceId(timeshift[m].getTimeShiftServiceId());
                        bandwidth += Long.parseLong(timeshift[m].getBandwidth());
                    }
                    entry.setBandwidth(bandwidth+"");
                }
            } else {
                // When no XML comes back, the entry keeps only its name, file, type and stuff, and
                // the loop goes on to the next input.
                System.err.println("getInput result by name is null ");
            }
        }
        // The array holds the entries added above, in insertion order.
        return ocg.getInputArray();
    }
}
