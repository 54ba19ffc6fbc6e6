/*
 * OCGManager is a process-wide facade that turns client calls into request messages, sends each
 * one through OCGConnect.sendAndReceiveMsg and converts the reply. A null reply becomes -1 or
 * null. Integer replies are returned as status codes, and string replies of "0" or "-1" count as
 * "no data". Other string replies are parsed with the matching XMLBeans factory. Outgoing XML is
 * made by renaming the "xml-fragment" root that XMLBeans toString produces and adding a
 * declaration in objectToString. Some methods also move config files through HttpCommon, which
 * needs initHttp before an upload, and others read shared buffers and MsgConstant flags, clearing
 * the flags once read.
 */
package com.melsadex.ocg3api.manage;

import com.melsadex.http.MyTools;
import com.melsadex.http.util.HttpCommon;
import com.melsadex.ocg.group.xmlbean.WebGroupsDocument;
import com.melsadex.ocg.xmlbean.InputDocument;
import com.melsadex.ocg.xmlbean.LinkDocument;
import com.melsadex.ocg.xmlbean.OCGDocument;
import com.melsadex.ocg.xmlbean.OutputDocument;
import com.melsadex.ocg.xmlbean.ParaDocument;
import com.melsadex.ocg3api.buffer.AocRateBuffer;
import com.melsadex.ocg3api.buffer.LogBuffer;
import com.melsadex.ocg3api.buffer.RateBuffer;
import com.melsadex.ocg3api.exception.TimeOutException;
import com.melsadex.ocg3api.message.account.MsgAddAccountReq;
import com.melsadex.ocg3api.message.account.MsgCheckAccountReq;
import com.melsadex.ocg3api.message.account.MsgDelAccountReq;
import com.melsadex.ocg3api.message.account.MsgGetAllAccountReq;
import com.melsadex.ocg3api.message.account.MsgModifyAccountReq;
import com.melsadex.ocg3api.message.author.MsgGetAuthorReq;
import com.melsadex.ocg3api.message.broadcast.MsgStartOutputReq;
import com.melsadex.ocg3api.message.broadcast.MsgStopOutputReq;
import com.melsadex.ocg3api.message.cardinfo.MsgGetCardInfoReq;
import com.melsadex.ocg3api.message.cardinfo.MsgGetNICAddressReq;
import com.melsadex.ocg3api.message.closeclient.MsgCloseClientReq;
import com.melsadex.ocg3api.message.configbak.MsgGenerateConfigbakReq;
import com.melsadex.ocg3api.message.configbak.MsgSendAocXmlReq;
import com.melsadex.ocg3api.message.input.MsgAddInputReq;
import com.melsadex.ocg3api.message.input.MsgDelInputReq;
import com.melsadex.ocg3api.message.input.MsgGetInputListReq;
import com.melsadex.ocg3api.message.input.MsgGetInputReq;
import com.melsadex.ocg3api.message.input.MsgModifyInputReq;
import com.melsadex.ocg3api.message.link.MsgGetAllLinkReq;
import com.melsadex.ocg3api.message.link.MsgLinkInputOutputReq;
import com.melsadex.ocg3api.message.link.MsgUnLinkInputOutputReq;
import com.melsadex.ocg3api.message.log.MsgStartLogReq;
import com.melsadex.ocg3api.message.log.MsgStopLogReq;
import com.melsadex.ocg3api.message.network.MsgGetNetworkReq;
import com.melsadex.ocg3api.message.network.MsgSetNetworkReq;
import com.melsadex.ocg3api.message.otherts.MsgGetOtherTsReq;
import com.melsadex.ocg3api.message.otherts.MsgSetOtherTsReq;
import com.melsadex.ocg3api.message.output.MsgAddOutputReq;
import com.melsadex.ocg3api.message.output.MsgDelOutputReq;
import com.melsadex.ocg3api.message.output.MsgGetOutputListReq;
import com.melsadex.ocg3api.message.output.MsgModifyOutputReq;
import com.melsadex.ocg3api.message.rate.MsgStartRateReq;
import com.melsadex.ocg3api.message.rate.MsgStopRateReq;
import com.melsadex.ocg3api.message.recordts.MsgRecordTsReq;
import com.melsadex.ocg3api.message.ts.MsgGetNvodTsReq;
import com.melsadex.ocg3api.message.ts.MsgGetServerTimeReq;
import com.melsadex.ocg3api.message.ts.MsgGetTsReq;
import com.melsadex.ocg3api.msg.util.MsgConstant;
import com.melsadex.ocgapi.author.AuthoriseDocument;
import com.melsadex.ocgapi.bind.HostAdapterDocument;
import com.melsadex.ocgapi.bind.HostAdapterInfoDocument;
import com.melsadex.ocgapi.card.CardDocument;
import com.melsadex.ocgapi.card.CardInfoDocument;
import com.melsadex.ocgapi.input.AllinputDocument;
import com.melsadex.ocgapi.other.ts.OtherTSDocument;
import com.melsadex.ocgapi.other.ts.OtherTSInfoDocument;
import com.melsadex.ocgapi.recordts.RecordTSDocument;
import com.melsadex.ocgapi.ts.TsDocument;
import com.melsadex.util.Validator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

/**
 * Stateless apart from the logger and configDir, so every caller shares the one instance from
 * getInstance and reaches the server through the separate OCGConnect singleton.
 */
public class OCGManager
{
	/**
	 * Named after the runtime class, so log lines come out under OCGManager.
	 */
	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Private so that getInstance is the only way to get an object.
	 */
	private OCGManager()
	{
		
	}

	/**
	 * Created lazily on the first getInstance call and kept for the life of the class loader.
	 */
	private static OCGManager instance = null;

	/**
	 * Synchronized on the class, so two threads calling this at once still get the same object;
	 * without it both could see null and each build one.
	 */
	public synchronized static OCGManager getInstance()
	{
		if (instance == null)
		{
			instance = new OCGManager();
		}
		return instance;
	}
	
	/*************************************************************************
	 * Function :  get Card Info from server
	 * Form Param: null
	 * Return: CardInfo
	 *************************************************************************/
	public CardInfoDocument.CardInfo getCardInfo() throws IOException,InterruptedException,TimeOutException,XmlException
	{
		// Takes no parameters; the reply is the card description as XML text.
		MsgGetCardInfoReq msg_req = new MsgGetCardInfoReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		// Goes through the GBK round trip without a header, since this is an incoming reply, not
		// an outgoing document.
		String str =objectToString(obj ,false);
		// The server sends a bare "0" or "-1" instead of XML when it has no card data, and passing
		// that to the parser would throw XmlException.
		if(str.equals("0")||str.equals("-1"))
		{
			return null;
		}
		// A malformed reply is not caught here; the XmlException goes to the caller.
		CardInfoDocument doc = CardInfoDocument.Factory.parse(str);
		CardInfoDocument.CardInfo cardInfo = doc.getCardInfo();

		// A CardInfo element with no Card children counts as no data: the caller gets null, not an
		// empty holder.
		CardDocument.Card[] cards = cardInfo.getCardArray();
		if(cards.length==0)
			return null;
		
		return cardInfo;
	}
	
	/*************************************************************************
	 * Function :  close client connect
	 * Form Param: null
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int closeClient() throws IOException,InterruptedException,TimeOutException
	{
		// The reply is cast straight to Integer, so the server must send an Integer for this
		// request; anything else throws ClassCastException.
		MsgCloseClientReq msg_req = new MsgCloseClientReq();	
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}
	
	/*************************************************************************
	 * Function :  add configure account to server
	 * Form Param: String accountName,String accountPwd
	 * Return: int 0 - success,-1 - error,-2 - exceeding the length
	 *************************************************************************/
	public int addAccount(String accountName,String accountPwd) throws IOException,InterruptedException,TimeOutException
	{
		// Length is checked before content, so a name that is both too long and has bad characters
		// returns -2, not -1. Each field is checked by Validator.validateLongth with a limit of
		// 15.
		if(!(Validator.validateLongth(accountName,15)&&
				Validator.validateLongth(accountPwd,15)))
		{
			return -2;
		}
		// Only input that passes both checks is sent; with -1 or -2 nothing reaches the server.
		if(!(Validator.validateNormal(accountName)&&
				Validator.validateNormal(accountPwd)))
		{
			return -1;
		}
		MsgAddAccountReq msg_req = new MsgAddAccountReq();
		msg_req.setAccountName(accountName);
		msg_req.setAccountPwd(accountPwd);
		// Both strings go into the request as given; a null reply is reported as the same -1 used
		// for invalid input, so callers can't tell the two apart.
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	
	/*************************************************************************
	 * Function :  delete configure account from server
	 * Form Param: String accountName,String accountPwd
	 * Return: int 0 - success,-1 - error,-2 - exceeding the length 
	 *************************************************************************/
	public int delAccount(String accountName,String accountPwd) throws IOException,InterruptedException,TimeOutException
	{
		// Same two-stage validation as addAccount: length gives -2, content gives -1, and nothing
		// is sent on failure.
		if(!(Validator.validateLongth(accountName,15)&&
				Validator.validateLongth(accountPwd,15)))
		{
			return -2;
		}
		if(!(Validator.validateNormal(accountName)&&
				Validator.validateNormal(accountPwd)))
		{
			return -1;
		}
		MsgDelAccountReq msg_req = new MsgDelAccountReq();
		msg_req.setAccountName(accountName);
		msg_req.setAccountPwd(accountPwd);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	
	/*************************************************************************
	 * Function :  modify configure account to server
	 * Form Param: String accountName,String accountPwd,String accountNewPwd
	 * Return: int 0 - success,-1 - error,-2 - exceeding the length 
	 *************************************************************************/
	public int modifyAccount(String accountName,String accountPwd,String accountNewPwd) throws IOException,InterruptedException,TimeOutException
	{
		// All three strings must pass the length check before any content check runs; one overlong
		// new password alone gives -2.
		if(!(Validator.validateLongth(accountName,15)&&
				Validator.validateLongth(accountPwd,15)&&
				Validator.validateLongth(accountNewPwd,15)))
		{
			return -2;
		}
		if(!(Validator.validateNormal(accountName)&&
				Validator.validateNormal(accountPwd)&&
				Validator.validateNormal(accountNewPwd)))
		{
			return -1;
		}
		MsgModifyAccountReq msg_req = new MsgModifyAccountReq();
		msg_req.setAccountName(accountName);
		msg_req.setAccountPwd(accountPwd);
		msg_req.setAccountNewPwd(accountNewPwd);
		// The old password is sent along with the new one, so the server can check it before
		// changing anything.
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	
	
	/*************************************************************************
	 * Function :  check configure account to server
	 * Form Param: String accountName,String accountPwd
	 * Return: int 0 - success,-1 - error,-2 - exceeding the length
	 *************************************************************************/
	public int checkAccount(String accountName,String accountPwd) throws IOException,InterruptedException,TimeOutException
	{
		// Same validation order as the other account calls; the server's Integer reply is the
		// result of the check.
		if(!(Validator.validateLongth(accountName,15)&&
				Validator.validateLongth(accountPwd,15)))
		{
			return -2;
		}
		if(!(Validator.validateNormal(accountName)&&
				Validator.validateNormal(accountPwd)))
		{
			return -1;
		}
		MsgCheckAccountReq msg_req = new MsgCheckAccountReq();
		msg_req.setAccountName(accountName);
		msg_req.setAccountPwd(accountPwd);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}

	/*************************************************************************
	 * Function :  get Account List Info from server
	 * Form Param: null
	 * Return: Map
	 *************************************************************************/
	public Map getAccountList() throws IOException,InterruptedException,TimeOutException
	{
		// The reply is a flat string of account records, not XML, so it is split by hand below.
		MsgGetAllAccountReq msg_req = new MsgGetAllAccountReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj ,false);
		// "0" and "-1" give null, so an account list that is really empty can't be told apart from
		// an error.
		if(str.equals("0")||str.equals("-1"))
		{
			return null;
		}
		// Records are separated by MsgConstant.Separator and the fields inside each record by
		// MsgConstant.Separator_Other.
		String[] records = null;
		// A raw HashMap: keys and values are both Strings, and a name that repeats keeps the value
		// of its last record.
		Map map = new HashMap();
		if(str!=null)
		{
			records=str.split(MsgConstant.Separator);
			for(int i=0;i<records.length;i++)
			{
				// For a record with three fields only the first two are used; a record with one
				// field maps the name to "" so it still appears in the result.
				String[] fields = records[i].split(MsgConstant.Separator_Other);
				if(fields.length > 1)
				{
					map.put(fields[0],fields[1]);
				} 
				else if( fields.length == 1)
				{
					map.put(fields[0],"");
				}
			}
		}
		return map;
	}
	
	//TCP 广播控制开始
	/*************************************************************************
	 * Function :  start specify play video
	 * Form Param: String name
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int startPlay(String name) throws IOException,InterruptedException,TimeOutException
	{
		// The name is sent without a Validator check, unlike the input and output calls below.
		MsgStartOutputReq msg_req = new MsgStartOutputReq();
		msg_req.setName(name);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	
	/*************************************************************************
	 * Function :  stop specify player video
	 * Form Param: String name
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int stopPlay(String name) throws IOException,InterruptedException,TimeOutException
	{
		// Mirrors startPlay: the same name-only request, and the server's Integer status is
		// returned.
		MsgStopOutputReq msg_req = new MsgStopOutputReq();
		msg_req.setName(name);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	//TCP 广播控制结束

	//TCP Input 用户管理开始
	
//	添加配置文件
	public String configDir = "/config/";
	/**
	 * Converts the client-side Input into the server-side input type, uploads any type-specific
	 * config through MyTools, then sends an add request. Returns -1 on an invalid name or a null
	 * reply, otherwise the server's Integer.
	 */
	public int addInput(InputDocument.Input input) throws IOException,InterruptedException,TimeOutException
	{
		// A fresh server-side Input; only name, file, type and, for TS, stuff are copied into it,
		// so other fields of the client object never reach the server.
		com.melsadex.ocgapi.input.InputDocument.Input otherInput = com.melsadex.ocgapi.input.InputDocument.Input.Factory.newInstance();
		String name = input.getName();
		// The name is checked before any upload, so a rejected name leaves no files on the server.
		if(!Validator.validateNormal(name)){
			return -1;
		}
		otherInput.setName(input.getName());
		// The server always gets the path configDir + name + ".xml"; with the default configDir
		// and name "demo" that is "/config/demo.xml".
		otherInput.setFile(configDir+input.getName()+".xml");
		// Each type branch hands the whole client input to its MyTools upload helper. A type
		// matching none of them, such as "AOCXML", uploads nothing and relies on the file already
		// being at the path set above.
		if(input.getType().equals("OC")){
			MyTools.uploadOcConfig(input);
		}else if(input.getType().equals("SAS")){
			MyTools.uploadSasConfig(input);
		}else if(input.getType().equals("MG")){
			 MyTools.uploadPushmailConfig(input);
		}
		else if(input.getType().equals("TS")){
			// Only TS inputs carry stuff to the server; for every other type it is dropped even
			// when set.
			if(input.getStuff() != null)
				otherInput.setStuff(input.getStuff());
			MyTools.uploadMptsConfig(input);
		}
		else if(input.getType().equals("NVOD")){
			MyTools.uploadNvodConfig(input);
		}
		else if(input.getType().equals("AOC")){
			MyTools.uploadAocConfig(input);
		}
		else if(input.getType().equals("LOADER")){
			MyTools.uploadLoaderConfig(input);
		}
		else if(input.getType().equals("FPOB")){
			MyTools.uploadFpobConfig(input);
		}
		else if(input.getType().equals("PVIDEO")){
			MyTools.uploadPvieoConfig(input);
		}
		else if(input.getType().equals("FPOBX")){
			// Unlike the other branches this changes the caller's object, so after the call the
			// given input reports type "FPOB", and no upload happens for it.
			input.setType("FPOB");
		}
		//客户端类型名转换为服务器端类型名
		String type = input.getType();
		if(type.equals("LOADER"))
		{
			type = "SDS";
		}
		
		if(type.equals("LOADERXML"))
			type = "SDS";
		
		if(type.equals("AOCXML")){
			type = "AOC";
		}
		if(type.equals("PVIDEOXML")){
			type = "PVIDEO";
		}
		otherInput.setType(type);
		
		MsgAddInputReq msg_req = new MsgAddInputReq();
		// XMLBeans prints a bare element with an "xml-fragment" root; replaceAll swaps every
		// occurrence for "input" so the server gets the element name it expects.
		String str = otherInput.toString().replaceAll("xml-fragment", "input");
		// Adds the GB2312 declaration, so the request carries a complete XML document.
		String xml = objectToString(str,true);
		logger.info(xml);
		msg_req.setXml(xml);
		xml = null;
		str = null;
		// The upload above has already happened by now, so a failed add can leave a config file on
		// the server.
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	/**
	 * Same conversion and upload steps as addInput, sent as a modify request keyed by oldName. On
	 * success, when the name changes, it deletes the config file stored under the old name.
	 */
	public int modifyInput(String  oldName,InputDocument.Input input) throws IOException,InterruptedException,TimeOutException
	{
		// A new server-side Input is built for every call; the existing entry is not read first.
		com.melsadex.ocgapi.input.InputDocument.Input otherInput = com.melsadex.ocgapi.input.InputDocument.Input.Factory.newInstance();
		String name = input.getName();
		// Only the new name is validated; oldName is sent and used in the delete path as given.
		if(!Validator.validateNormal(name)){
			return -1;
		}
		otherInput.setName(input.getName());
		otherInput.setFile(configDir+input.getName()+".xml");
		// The same type-to-upload dispatch as addInput, in a different order; the branches don't
		// overlap, so the order changes nothing.
		if(input.getType().equals("OC")){
			MyTools.uploadOcConfig(input);
		}else if(input.getType().equals("SAS")){
			MyTools.uploadSasConfig(input);
		}
		else if(input.getType().equals("TS")){
			if(input.getStuff() != null)
				otherInput.setStuff(input.getStuff());
			MyTools.uploadMptsConfig(input);
		}
		else if(input.getType().equals("NVOD")){
			MyTools.uploadNvodConfig(input);
		}
		else if(input.getType().equals("AOC")){
			MyTools.uploadAocConfig(input);
		}
		else if(input.getType().equals("LOADER")){
			MyTools.uploadLoaderConfig(input);
		}
		else if(input.getType().equals("FPOB")){
			MyTools.uploadFpobConfig(input);
		}
		else if(input.getType().equals("PVIDEO")){
			MyTools.uploadPvieoConfig(input);
		}
		else if(input.getType().equals("FPOBX")){
			// Changes the caller's object here too, so FPOBX reaches the server as FPOB.
			input.setType("FPOB");
		}
		else if(input.getType().equals("MG")){
			MyTools.uploadPushmailConfig(input);
		}
		//客户端类型名转换为服务器端类型名
		String type = input.getType();
		if(type.equals("LOADER"))
		{
			type = "SDS";
		}
		if(type.equals("LOADERXML"))
			type = "SDS";
		
		if(type.equals("AOCXML")){
			type = "AOC";
		}
		if(type.equals("PVIDEOXML")){
			type = "PVIDEO";
		}
		otherInput.setType(type);
		
		MsgModifyInputReq msg_req = new MsgModifyInputReq();
		// The root is renamed to "input", the same as in addInput, so the server sees the same
		// element for add and modify.
		String str = otherInput.toString().replaceAll("xml-fragment", "input");
		String xml = objectToString(str,true);
		logger.info(xml);
		msg_req.setXml(xml);
		// oldName tells the server which existing entry to replace; the XML holds the new name.
		msg_req.setOldName(oldName);
		xml = null;
		str = null;
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		int result = (Integer)obj ;
		// The old config file is removed only after the server accepted the change and the name
		// really changed. For an in-place edit, old and new paths are the same and the file just
		// written must stay.
		if((result==0)&&(!input.getName().equals(oldName)))
		HttpCommon.getInstance().deleteFile(configDir+oldName+".xml");
		return result;
		
	}
	
	/*************************************************************************
	 * Function :  delete configure input from server
	 * Form Param: String inputName
	 * Return: int 0 - success,-1 - error,-2 - not used
	 *************************************************************************/
	public int delInput(String inputName) throws IOException,InterruptedException,TimeOutException
	{
		// The name is checked before sending, so an invalid name never reaches the server.
		if(!Validator.validateNormal(inputName)){
			return -1;
		}
		MsgDelInputReq msg_req = new MsgDelInputReq();
		msg_req.setName(inputName);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		int result = (Integer)obj ;
		// The config file is deleted only when the server reports 0, so after a failed delete the
		// input and its file both remain.
		if(result==0)
		HttpCommon.getInstance().deleteFile(configDir+inputName+".xml");
		return result;
		
	}
	
	/*************************************************************************
	 * Function :  Get all Input List from server
	 * Form Param: null
	 * Return: InputDocument.Input[]
	 *************************************************************************/
	public InputDocument.Input[] getAllInputList() throws IOException,InterruptedException,TimeOutException
	{
		// The list comes back wrapped in an OCG root, but the parser used here expects allinput.
		MsgGetInputListReq msg_req = new MsgGetInputListReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj ,false);
		logger.info("getAllInputList()="+str);
		// The raw reply is logged above before this check, so "0" and "-1" replies also show up in
		// the log.
		if(str.equals("0")||str.equals("-1"))
		{
			return null;
		}
		// replaceAll changes every "OCG" in the reply, not only the root tags; a name or value
		// containing those letters is rewritten too.
		str = str.replaceAll("OCG", "allinput");
		logger.info("getAllInputList() replaceAll="+str);
		AllinputDocument doc = null;
		InputDocument.Input[] input = null;
		try
		{
			doc = AllinputDocument.Factory.parse(str);
			com.melsadex.ocgapi.input.InputDocument.Input[] otherInput = doc.getAllinput().getInputArray();
			// MyTools.getInput turns the server-side inputs back into the client-side type used by
			// the rest of this class.
			input = MyTools.getInput(otherInput);
			for(int i =0;i< input.length ;i++){
				logger.info(input[i].toString());
			}
		}
		catch (XmlException e)
		{
			// Parse failures are only logged, so the caller gets null, the same as for a "0" or
			// "-1" reply.
			logger.error(this,e);
		}
		return input;
	}
	


	
	/*************************************************************************
	 * Function :  Get all specify config by input's name
	 * Form Param: String inputName
	 * Return: String
	 *************************************************************************/
	public String getInput(String inputName) throws IOException,InterruptedException,TimeOutException
	{
		// The reply is returned as the server's raw text; nothing here parses it.
		MsgGetInputReq msg_req = new MsgGetInputReq();
		msg_req.setName(inputName);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		// Uses plain toString, not objectToString, so the GBK round trip is skipped on this path.
		String str =obj.toString();
		if(str.equals("0")||str.equals("-1"))
		{
			return null;
		}
		return str;
	}
	/*************************************************************************
	 * Function :  Get Input By name
	 * Form Param: String name
	 * Return: InputDocument.Input
	 *************************************************************************/
	public InputDocument.Input getProgram(String name){
		// An invalid name returns null before any server call.
		if(!Validator.validateNormal(name)){
			return null;
		}
		InputDocument.Input[] inputs = null;
		try {
			// Every lookup fetches the whole input list again; nothing is cached between calls.
			inputs = this.getAllInputList();
		} catch (IOException e) {
			// Transport errors are logged and swallowed, so a failed fetch looks to the caller
			// like "not found".
			logger.error(this,e);
		} catch (InterruptedException e) {
			logger.error(this,e);
		} catch (TimeOutException e) {
			logger.error(this,e);
		}
		if(inputs == null)
			return null;
		// Returns the first input whose name matches exactly, case included; with duplicate names,
		// the later ones are never returned.
		for(InputDocument.Input input:inputs){
			if(input.getName().equals(name)){
				return input;
			}
		}
		return null;
	}
	//TCP Input 用户管理结束
	
	
	//TCP Output 用户管理开始
	/*************************************************************************
	 * Function :  add configure output to server
	 * Form Param: OutputDocument.Output output
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int addOutput(OutputDocument.Output output) throws IOException,InterruptedException,TimeOutException
	{
		// The XML is built before the name check, but an invalid name still returns -1 before
		// anything is sent.
		MsgAddOutputReq msg_req = new MsgAddOutputReq();
		// The root is renamed to "output" so the server gets a complete output element.
		String str = output.toString().replaceAll("xml-fragment", "output");
		String name = output.getName();
		if(!Validator.validateNormal(name)){
			return -1;
		}
		String xml = objectToString(str,true);
		msg_req.setXml(xml);
		logger.info(xml);
		str = null;
		xml = null;
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}

	/*************************************************************************
	 * Function :  delete configure output from server
	 * Form Param: String name
	 * Return: int 0 - success,-1 - error,-2 - not used
	 *************************************************************************/
	public int delOutput(String name) throws IOException,InterruptedException,TimeOutException
	{
		// As in delInput, the name is validated before sending; unlike delInput, no local or
		// remote file is cleaned up.
		if(!Validator.validateNormal(name)){
			return -1;
		}
		MsgDelOutputReq msg_req = new MsgDelOutputReq();
		msg_req.setName(name);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	
	/*************************************************************************
	 * Function :  modify configure output to server
	 * Form Param: String oldName,OutputDocument.Output output
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int modifyOutput(String oldName,OutputDocument.Output output) throws IOException,InterruptedException,TimeOutException
	{
		// Both names must pass, so neither an unchecked old name nor an unchecked new name is ever
		// sent.
		if(!Validator.validateNormal(oldName)||!Validator.validateNormal(output.getName())){
			return -1;
		}
		MsgModifyOutputReq msg_req = new MsgModifyOutputReq();
		String str = output.toString().replaceAll("xml-fragment", "output");
		String xml = objectToString(str,true);
		logger.info(xml);
		msg_req.setXml(xml);
		xml = null;
		str = null;
		// oldName picks the entry to replace, and the XML carries the new definition, which may
		// rename it.
		msg_req.setOldName(oldName);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
		
	}
	
	/*************************************************************************
	 * Function :  Get all Output List from server
	 * Form Param: null
	 * Return: OutputDocument.Output[]
	 *************************************************************************/
	public OutputDocument.Output[] getAllOutputList() throws IOException,InterruptedException,
																TimeOutException,XmlException
	{
		// Outputs arrive inside an OCG root, which OCGDocument parses directly, with no renaming.
		MsgGetOutputListReq msg_req = new MsgGetOutputListReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj ,false);
		if(str.equals("0")||str.equals("-1"))
		{
			return null;
		}
		// XmlException is declared and not caught here, unlike getAllInputList, which logs it and
		// returns null.
		OCGDocument doc = OCGDocument.Factory.parse(str);
		return doc.getOCG().getOutputArray();
	}
	
	//TCP Output 用户管理结束

	//TCP link 关联输入输出开始
	/*************************************************************************
	 * Function :  link Input to Output 
	 * Form Param: String InputName,String OutputName
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int linkInputOutput(String inputName,String outputName) throws IOException,InterruptedException,TimeOutException
	{
		// Both names are validated before the request is built.
		if(!Validator.validateNormal(inputName)||!Validator.validateNormal(outputName)){
			return -1;
		}
		MsgLinkInputOutputReq msg_req = new MsgLinkInputOutputReq();
		msg_req.setInputName(inputName);
		msg_req.setOutputName(outputName);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  unlink Input to Output 
	 * Form Param: String InputName,String OutputName
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int unLinkInputOutput(String inputName,String outputName) throws IOException,InterruptedException,TimeOutException
	{
		// Same checks as linkInputOutput; the server decides whether the pair was linked in the
		// first place.
		if(!Validator.validateNormal(inputName)||!Validator.validateNormal(outputName)){
			return -1;
		}
		MsgUnLinkInputOutputReq msg_req = new MsgUnLinkInputOutputReq();
		msg_req.setInputName(inputName);
		msg_req.setOutputName(outputName);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}
	
	/*************************************************************************
	 * Function :  Get all Link List from server
	 * Form Param: null
	 * Return: LinkDocument.Link[]
	 *************************************************************************/
	public LinkDocument.Link[] getAllLinkList() throws IOException,InterruptedException,TimeOutException
	{
		// Links arrive as flat text records, each holding an input name and an output name.
		MsgGetAllLinkReq msg_req = new MsgGetAllLinkReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj ,false);
		LinkDocument doc = LinkDocument.Factory.newInstance();
		String[] records = null;
		LinkDocument.Link[] links = null;
		// An empty reply is treated as no links here as well as "0" and "-1", so an empty link
		// table yields null, not an empty array.
		if(str.equals("0")||str.equals("-1")||str.equals(""))
		{
			return null;
		}
		records = str.split(MsgConstant.Separator);
		if (records == null)
		{
			return null;
		}
		// One Link per record, in reply order; all of them are children of the single LinkDocument
		// made above.
		links = new LinkDocument.Link[records.length];
		for(int i = 0;i<records.length;i++)
		{
			// fields[0] is the input name and fields[1] the output name, split on
			// MsgConstant.Separator_Other.
			String[] fields = records[i].split(MsgConstant.Separator_Other);
			LinkDocument.Link link = doc.addNewLink();
			link.setInput(fields[0]);
			link.setOutput(fields[1]);
			links[i] = link;
		}
		return links;
		
	}
	//TCP link 关联输入输出结束

	//TCP NetWork 网络配置开始
	/*************************************************************************
	 * Function :  set NetWork Host
	 * Form Param: String networkName,String networkId,String rootDir
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int setNetworkInfo(String networkName, String networkId, String rootDir) throws IOException,InterruptedException,TimeOutException
	{
		// The three values go to the server as separate request fields, not as XML.
		MsgSetNetworkReq msg_req = new MsgSetNetworkReq();
		// A networkId that is not a number throws NumberFormatException before anything is sent.
		msg_req.setNetworkId(Integer.parseInt(networkId));
		msg_req.setNetworkName(networkName);
		msg_req.setRootDir(rootDir);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  Get NetWork Host Info from server
	 * Form Param: null
	 * Return: ParaDocument.Para
	 *************************************************************************/
	public ParaDocument.Para getNetworkInfo() throws IOException,InterruptedException,TimeOutException
	{
		// The reply is an OCG document, and only its Para element is returned.
		MsgGetNetworkReq msg_req = new MsgGetNetworkReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj , false);
		try
		{
			// A reply that is not XML, "0" or "-1" included, ends here as a logged XmlException
			// and a null result.
			OCGDocument ocgconfig = OCGDocument.Factory.parse(str);
			return ocgconfig.getOCG().getPara();
		}
		catch (XmlException e)
		{
			logger.error(this,e);
			return null;
		}
	}

	/*************************************************************************
	 * Function :  Get NetWork NIC Address Info from server
	 * Form Param: null
	 * Return: String[]
	 *************************************************************************/
	public String[] getNICAddress() throws IOException,InterruptedException,TimeOutException
	{
		// The reply describes the host's network adapters; only their IP addresses are kept.
		MsgGetNICAddressReq msg_req = new MsgGetNICAddressReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj ,false);
		try
		{
			HostAdapterInfoDocument hostAdapterInfoDoc = HostAdapterInfoDocument.Factory.parse(str);
			HostAdapterInfoDocument.HostAdapterInfo hostAdapterInfo = hostAdapterInfoDoc.getHostAdapterInfo();
			HostAdapterDocument.HostAdapter[] hostAdapters = hostAdapterInfo.getHostAdapterArray();
			// One entry per HostAdapter element in document order; with no adapters the result is
			// an empty array, not null.
			String[] nics = new String[hostAdapters.length];
			for(int i =0;i<hostAdapters.length ;i++){
				nics[i] = hostAdapters[i].getIPAddress();
			}
			return nics;
		}
		catch (XmlException e)
		{
			logger.error(this,e);
			return null;
		}
	}
	//TCP NetWork 网络配置结束

	//TCP Log 日志相关开始
	/*************************************************************************
	 * Function :  start server log
	 * Form Param: null
	 * Return: int
	 *************************************************************************/
	public int startLog() throws IOException,InterruptedException,TimeOutException
	{
		// Only starts log output; the lines are later read from LogBuffer through getLogPerSecond.
		MsgStartLogReq msg_req = new MsgStartLogReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  stop server log
	 * Form Param: null
	 * Return: int
	 *************************************************************************/
	public int stopLog() throws IOException,InterruptedException,TimeOutException
	{
		// The buffer is emptied before the stop request, so buffered lines are gone even if the
		// request then fails or times out.
		LogBuffer.getInstance().clear();
		MsgStopLogReq msg_req = new MsgStopLogReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  Get server log per second
	 * Form Param: null
	 * Return: List
	 *************************************************************************/
	public List getLogPerSecond()
	{
		// No server call: returns whatever LogBuffer holds now, so it is empty unless logging was
		// started and messages have come in.
		return LogBuffer.getInstance().getLogList();
	}
	/**
	 * Also makes no server call and reads the shared AOC rate map as it stands.
	 */
	public Map getAocRatePerSecond()
	{
		return AocRateBuffer.getInstance().getAocRateMap();
	}
	//TCP Log 日志相关结束

	//TCP Rate 监控相关开始
	/*************************************************************************
	 * Function :  start server rate
	 * Form Param: null
	 * Return: int
	 *************************************************************************/
	public int startRate() throws IOException,InterruptedException,TimeOutException
	{
		// Starts rate reporting; the values are then read from RateBuffer by
		// getAllInputRatePerSecond.
		MsgStartRateReq msg_req = new MsgStartRateReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  stop server rate
	 * Form Param: null
	 * Return: int
	 *************************************************************************/
	public int stopRate() throws IOException,InterruptedException,TimeOutException
	{
		// Unlike stopLog, this leaves RateBuffer as it is; clearAllApiBuffer is what empties it.
		MsgStopRateReq msg_req = new MsgStopRateReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  Get server rate per second
	 * Form Param: null
	 * Return: ArrayList
	 *************************************************************************/
	public ArrayList getAllInputRatePerSecond()
	{
		// Returns RateBuffer's data as is, with no request to the server.
		return RateBuffer.getInstance().getAllData();
	}
	//TCP Rate 监控相关结束
	
	//TCP OtherTS 配置相关开始
	/*************************************************************************
	 * Function :  set other TS config to server
	 * Form Param: OtherTSDocument.OtherTS otherTs
	 * Return: int 0 - success,-1 - error
	 *************************************************************************/
	public int setOtherTs(OtherTSDocument.OtherTS otherTs) throws IOException,InterruptedException,TimeOutException
	{
		// The root is renamed to "OtherTS" so the server gets the element it expects.
		MsgSetOtherTsReq msg_req = new MsgSetOtherTsReq();
		String str =otherTs.toString().replaceAll("xml-fragment", "OtherTS");
		String xml = objectToString(str,true);
		msg_req.setXml(xml);
		logger.info(xml);
		str = null;
		xml = null;
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}

	/*************************************************************************
	 * Function :  Get OtherTS Info Info from server
	 * Form Param: null
	 * Return: OtherTSInfoDocument.OtherTSInfo
	 *************************************************************************/
	public OtherTSInfoDocument.OtherTSInfo getOtherTSInfo() throws IOException,InterruptedException,TimeOutException,XmlException
	{
		// The reply is OtherTSInfo XML, or "0" / "-1" when there is none.
		MsgGetOtherTsReq msg_req = new MsgGetOtherTsReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str =objectToString(obj , false);
		if(str.equals("0")||str.equals("-1"))
		{
			return null;
		}
		// Parse errors go to the caller, as the throws clause declares.
		OtherTSInfoDocument doc = OtherTSInfoDocument.Factory.parse(str);
		return doc.getOtherTSInfo();
	}
	//TCP OtherTS 配置相关结束
	
	//HTTP APP 相关开始
	/*************************************************************************
	 * Function :  Optimize APP by groups Object 
	 * Form Param: WebGroups webGroups,String app_name
	 * Return: boolean true - success,false - error
	 *************************************************************************/
	public boolean optimizeApp(WebGroupsDocument.WebGroups webGroups,String app_name)throws IOException,TimeOutException
	{
		// Serializes the groups with a "WebGroups" root and the XML declaration added.
		String str = webGroups.toString().replaceAll("xml-fragment", "WebGroups");
		String xml = objectToString(str, true);
		
		// The bytes are written as GBK to the local file named by MsgConstant.GroupsFileName,
		// relative to the working directory.
		byte[] b = xml.getBytes("GBK");
		File f = new File(MsgConstant.GroupsFileName);
		FileOutputStream out = new FileOutputStream(f);
		out.write(b);
		// The target folder is the app name followed by MsgConstant.MetaInf; uploadFile takes the
		// local file name and this folder.
		String serverPath = app_name + MsgConstant.MetaInf;
		boolean flag =  HttpCommon.getInstance().uploadFile(MsgConstant.GroupsFileName, serverPath);
		out.close();
		// The local temp file is removed whatever the upload result, so only the server copy
		// remains.
		f.delete();
		return flag;
	}
	/*************************************************************************
	 * Function :  get groups file from server
	 * Form Param: String app_name
	 * Return: WebGroups 
	 *************************************************************************/
	public WebGroupsDocument.WebGroups getWebGroups(String app_name) throws IOException,XmlException
	{
		// Stays null when the downloaded file is empty, so callers must handle a null result.
		WebGroupsDocument.WebGroups webGroups = null;
		// Downloads the app's groups file into a local file of the same name, then reads it back
		// below.
		HttpCommon.getInstance().downloadFile(MsgConstant.GroupsFileName, app_name + MsgConstant.MetaInf + MsgConstant.GroupsFileName);
		File f = new File(MsgConstant.GroupsFileName);
		FileInputStream fis = new FileInputStream(f);
		// The buffer is sized from available(), which for a local file stream is its remaining
		// length, so one read takes the whole file here.
		byte[] b = new byte[fis.available()];
		if(fis.available() > 0)
		{
			fis.read(b);
		}
		// Decoded as GBK, the same encoding optimizeApp writes with.
		String xml = new String(b, "GBK");
		if(!xml.equals("")){
			WebGroupsDocument doc = WebGroupsDocument.Factory.parse(xml);
			webGroups = doc.getWebGroups();
		}
		fis.close();
		// The local copy is deleted once read, so repeated calls don't see stale data.
		f.delete();
		return webGroups;
	}
	
	/*************************************************************************
	 * Function :  Get APP tree from server
	 * Form Param: String app_name
	 * Return: DefaultMutableTreeNode
	 *************************************************************************/
	public DefaultMutableTreeNode getAppRoot(String app_name) throws IOException,XmlException
	{
		// Delegates entirely to HttpCommon, which builds the tree for the named app.
		return HttpCommon.getInstance().getAppRoot(app_name);
	}
	//HTTP APP相关结束
	
	//判断是否需要更改配置
	public int isNeedRefreshClient(){
		// Reads a flag shared through MsgConstant; five known values map to return codes 1 to 5,
		// and the flag is reset to -1 so each notice is reported once. For example, with the flag
		// at 33 the first call returns 3 and the next returns -1.
		if(MsgConstant.isNeedRefreshClient == 48){
			MsgConstant.isNeedRefreshClient = -1;
			//流发生了变化
			return 1;
		}else if(MsgConstant.isNeedRefreshClient == 49){
			MsgConstant.isNeedRefreshClient = -1;
			//表发生了变化
			return 2;
		}else if(MsgConstant.isNeedRefreshClient == 33){
			MsgConstant.isNeedRefreshClient = -1;
			//链接变化
			return 3;
		}else if(MsgConstant.isNeedRefreshClient == 36){
			MsgConstant.isNeedRefreshClient = -1;
			//资源变化
			return 4;
		}else if(MsgConstant.isNeedRefreshClient == 18){
			MsgConstant.isNeedRefreshClient = -1;
			//服务变化
			return 5;
		}
		// 0 and -1 mean nothing is pending: -1 is returned and the flag is left as it is.
		if(MsgConstant.isNeedRefreshClient == 0|| MsgConstant.isNeedRefreshClient == -1 ){
			return -1;
		}
		// Any other value still counts as a change: the flag is cleared and 0 is returned.
		MsgConstant.isNeedRefreshClient = -1;
		return 0;
	}
	//获取TS接收信息
	public TsDocument.Ts getTsInfo(String tsPath) throws IOException,InterruptedException,TimeOutException,XmlException{
		// tsPath names the stream to inspect; the reply is Ts XML.
		MsgGetTsReq msg_req = new MsgGetTsReq();
		msg_req.setTsPath(tsPath);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str = objectToString(obj,false);
		// The null check can't be true after objectToString, which always returns a string; the
		// "0" and "-1" checks filter the server's no-data replies.
		if((str==null)||(str.equals("0"))||(str.equals("-1"))){
			return null;
		}
		TsDocument doc = TsDocument.Factory.parse(str);
		return doc.getTs();
	}
	public TsDocument.Ts getNvodTsInfo(String tsPath) throws IOException,InterruptedException,TimeOutException,XmlException{
		// Same flow as getTsInfo with the NVOD request; both replies parse as TsDocument.
		MsgGetNvodTsReq msg_req = new MsgGetNvodTsReq();
		msg_req.setTsPath(tsPath);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return null;
		String str = objectToString(obj,false);
		if((str==null)||(str.equals("0"))||(str.equals("-1"))){
			return null;
		}
		TsDocument doc = TsDocument.Factory.parse(str);
		return doc.getTs();
	}
	
	/**
	 * 生成备份文件
	 * */
	public int generateConfigbak(String ocPath)throws IOException,InterruptedException,TimeOutException
	{
		//判断ocPath参数
		if(!ocPath.startsWith("/"))
		{
			// Gives the path a leading and a trailing slash: "oc" becomes "/oc/", "/oc/" stays as
			// it is, and "" becomes "/" because the first step already adds the trailing slash.
			ocPath = "/"+ocPath;
		}
		if(!ocPath.endsWith("/"))
		{
			ocPath = ocPath+"/";
		}
		
		MsgGenerateConfigbakReq msg_req = new MsgGenerateConfigbakReq();
		msg_req.setOcPath(ocPath);
		// The normalized path is the only request field; the server's Integer status is returned.
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null){
			return -1;
		}
		return (Integer)obj ;
	}
	
	/**
	 * 清空缓存
	 * */
	public void clearAllApiBuffer(){
		// Clears the log and rate buffers and the refresh flag, but leaves AocRateBuffer as it is.
		LogBuffer.getInstance().clear();
		RateBuffer.getInstance().clear();
		// -1 is the "nothing pending" value that isNeedRefreshClient checks for.
		MsgConstant.isNeedRefreshClient = -1;
	}
	
	/*************************************************************************
	 * Function :  record TS
	 * Form Param: RecordTSDocument.RecordTS recordTs
	 * Return: int 
	 *************************************************************************/
	public int recordTs(RecordTSDocument.RecordTS recordTs) throws IOException,InterruptedException,TimeOutException{
		MsgRecordTsReq msg_req = new MsgRecordTsReq();
		// The root is renamed to "RecordTS" before sending.
		String str = recordTs.toString().replaceAll("xml-fragment", "RecordTS");
		String xml = objectToString(str,true);
		logger.info(xml);
		msg_req.setXml(xml);
		str = null;
		xml = null;
		// The Integer returned only says whether the request was accepted; the outcome of the
		// recording is read later through isRecordTsSuccess.
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null){
			return -1;
		}
		return (Integer)obj ;
	}
	
	/**
	 * 判断录制节目是否录制成功
	 * @return 0 录制成功
	 * @return -1 录制失败
	 */
	public int isRecordTsSuccess(){
		// Reads the shared recording result; 0 and -1 are each reported once, then reset to -2.
		if(MsgConstant.isRecordTsSuccess == 0){
			MsgConstant.isRecordTsSuccess = -2;
			//录制成功
			return 0;
		}else if(MsgConstant.isRecordTsSuccess == -1){
			MsgConstant.isRecordTsSuccess = -2;
			//录制失败
			return -1;
		}
		// Any other value, -2 included, returns -2 and leaves the flag alone.
		return -2;
	}
	
	/**
	 * 获取服务器时间，返回long型的时间 
	 * */
	public long getServerTime() throws IOException,InterruptedException,TimeOutException
	{
		// The reply is the server time as decimal text, parsed into a long.
		MsgGetServerTimeReq msg_req= new MsgGetServerTimeReq();
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		// A null reply returns -1, so callers can't tell this from a server that sends "-1".
		if(obj == null)
			return -1;
		String str =objectToString(obj , false);
		// Replies are not filtered for "0" or "-1" here; non-numeric text throws
		// NumberFormatException.
		return Long.parseLong(str);
		
	}
	
	/**
	 * 只通过客户端生成的AOC.xml字符串信息，发送到OCG
	 * */
	public int sendAocXml(String inputName,String aocxml) throws IOException,InterruptedException,TimeOutException{
		// Only the input name is validated; the AOC XML text is sent exactly as given.
		if (!Validator.validateNormal(inputName)) return -1;
		
		MsgSendAocXmlReq msg_req = new MsgSendAocXmlReq();
		msg_req.setInputName(inputName);
		msg_req.setaocXml(aocxml);
		Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
		if(obj == null)
			return -1;
		return (Integer)obj ;
	}
	/**
	 * Reads a local AOC XML file and, when no input has this name yet, uploads it to configDir and
	 * registers it as an AOCXML input. Returns -2 if the file is missing, -3 if the name is taken,
	 * 0 if the upload fails, otherwise addInput's result.
	 */
	public int sendAocXml(String ip,String localpath,String inputName) throws IOException,InterruptedException,TimeOutException{
		File file = new File(localpath);
	
		BufferedReader bfr = null;
		FileReader fr = null;
		if(file.exists() && file.isFile()){
			fr = new FileReader(file);
			bfr = new BufferedReader(fr);
			StringBuffer sb = new StringBuffer();
			String text = null;
			// Each line read goes back into the buffer with "\n", so the text keeps its lines with
			// LF endings.
			while((text = bfr.readLine())!=null){
				sb.append(text+"\n");
			}
			fr.close();
			bfr.close();
			
			String aocxml = objectToString(sb.toString(), false);
			logger.info("aocxml="+aocxml);
			boolean nameExist = false;
			// A null list, from an error or "no data" reply, is treated as "no inputs", so the
			// name counts as free.
			InputDocument.Input[] inputs = OCGManager.getInstance().getAllInputList();
			for(int i=0; inputs != null && i<inputs.length; i++){
				if(inputs[i].getName().equals(inputName)){
					nameExist = true;
				}
			}
			if(!nameExist){
				String serverPath = configDir+inputName+".xml";
				// initHttp must come before the upload so HttpCommon targets the given server
				// address.
				HttpCommon.getInstance().initHttp(ip);
				boolean uploaded = HttpCommon.getInstance().uploadKalaFile(localpath, serverPath);
				if(uploaded){
					// A throwaway OCGDocument is created just so a client-side Input can be made.
					InputDocument.Input input = OCGDocument.Factory.newInstance().addNewOCG().addNewInput();
					input.setName(inputName);
					// addInput maps "AOCXML" to server type "AOC" and matches no upload branch, so
					// the file uploaded above is the one the server uses. Both point at configDir
					// + inputName + ".xml".
					input.setType("AOCXML");
					input.setConfFile(serverPath);
					return OCGManager.getInstance().addInput(input);
				}else{
					return 0;
				}
			}else{
				return -3;
			}
		}else{
			return -2;
		}
	}
	
	
	/**
	 * Uploads a local config file and registers it as an input of the given type, with no type
	 * renaming. Returns 2 if the file is missing, 1 if the name exists, 3 if the upload fails,
	 * otherwise the server's status; an uploaded file is deleted again on any nonzero status.
	 */
	public int addInputByXml(String ip,String localpath,String inputName,String type) throws IOException,InterruptedException,TimeOutException{
		File file = new File(localpath);
		int result = -1;
		if(file.exists() && file.isFile()){
			boolean nameExist = false;
			// The whole input list is fetched to check the name; a failed fetch counts as "name
			// free".
			InputDocument.Input[] inputs = OCGManager.getInstance().getAllInputList();
			for(int i=0; inputs != null && i<inputs.length; i++){
				if(inputs[i].getName().equals(inputName)){
					nameExist = true;
				}
			}
			
			String serverPath = configDir+inputName+".xml";
			// initHttp runs before the name check, so it runs even when the name is already taken.
			HttpCommon.getInstance().initHttp(ip);
			if(!nameExist){
				// Uploaded to serverPath, whatever the local file is called; like uploadFile, only
				// a file sent whole counts.
				boolean uploaded = HttpCommon.getInstance().uploadKalaFile(localpath, serverPath)
						&& HttpCommon.getInstance().getUploadFilePercent() == 100;
				if(uploaded){
					// The server-side Input is built here, so none of addInput's type mapping or
					// MyTools uploads apply.
					com.melsadex.ocgapi.input.InputDocument.Input input = com.melsadex.ocgapi.input.InputDocument.Input.Factory.newInstance();
					input.setName(inputName);
					input.setType(type);
					input.setFile(serverPath);
					String str = input.toString().replaceAll("xml-fragment", "input");
					String xml = objectToString(str,true);
					
					MsgAddInputReq msg_req = new MsgAddInputReq();
					logger.info(xml);
					msg_req.setXml(xml);
					Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
					if(obj == null){
						result = -1;
					}
					else{
						result = (Integer)obj ;
					}
					// Rolls back the upload when the server refuses the input, so a failed add
					// leaves no file at configDir.
					if(result!=0)
					HttpCommon.getInstance().deleteFile(serverPath);
				}else{
					result  = 3;//上传文件失败
				}
			}else{
				result = 1;//别名已存在
			}
		}else{
			result = 2;//文件不存在
		}
		return result;
	}
	
	/**
	 * Replaces an existing input with a freshly uploaded config file, which may also rename it.
	 * Returns 5 for a non-".xml" path, 2 for a missing file, 4 if oldName is unknown, 1 if the new
	 * name is taken, 3 for a failed upload, otherwise the server's status.
	 */
	public int modifyInputByXml(String ocgIp,String localpath,String inputName,String type,String oldName) throws IOException,InterruptedException,TimeOutException, XmlException{
		File file = new File(localpath);
		int result = -1;
		// Only the path suffix is checked; a file ending in ".xml" is not parsed here.
		if(!localpath.endsWith(".xml")){
			return 5;//文件不正确
		}
		if(file.exists() && file.isFile()){
			
			boolean nameExist = false;//新名是否存在标志
			boolean oldNameExist = false;//旧名存在标志
			// One pass over the list records both whether the new name and whether the old name
			// exist.
			InputDocument.Input[] inputs = OCGManager.getInstance().getAllInputList();
			for(int i=0; inputs != null && i<inputs.length; i++){
				if(inputs[i].getName().equals(inputName)){
					nameExist = true;
				}
				if(inputs[i].getName().equals(oldName)){
					oldNameExist = true;
				}
			}
			// The old name must exist before anything is uploaded; without this check the upload
			// could overwrite files for an input the server doesn't have.
			if(!oldNameExist){
				result = 4;//旧名不存在
				return result;
			}
			// When the names are equal the entry is edited in place, so finding the name is
			// expected and not a clash.
			if(!inputName.equals(oldName))//当新名和旧名不相等的时候，再判断新名是否已经存在
			if(nameExist){
				result = 1;//新名已存在
				return result;
			}
			
 			String serverPath = configDir+inputName+".xml";
			HttpCommon.getInstance().initHttp(ocgIp);
			// With the same old and new name, this overwrites the current config file before the
			// server has accepted the change.
			boolean uploaded = HttpCommon.getInstance().uploadKalaFile(localpath, serverPath)
					&& HttpCommon.getInstance().getUploadFilePercent() == 100;
			if(uploaded){
				com.melsadex.ocgapi.input.InputDocument.Input input = com.melsadex.ocgapi.input.InputDocument.Input.Factory.newInstance();
				input.setName(inputName);
				input.setType(type);
				input.setFile(serverPath);
				String str = input.toString().replaceAll("xml-fragment", "input");
				String xml = objectToString(str,true);
				MsgModifyInputReq msg_req = new MsgModifyInputReq();
				msg_req.setXml(xml);
				// The server finds the entry to replace by oldName; the XML carries the new name
				// and file path.
				msg_req.setOldName(oldName);
				Object obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
				if(obj == null){
					result = -1;
				}
				else{
					result = (Integer)obj ;
				}
				// On a successful rename the old config file is removed; a failed modify keeps the
				// old file and also keeps the newly uploaded one.
				if((result==0)&&(!inputName.equals(oldName)))
				HttpCommon.getInstance().deleteFile(configDir+oldName+".xml");
			}else{
				result  = 3;//上传文件失败
			}
		}else{
			result = 2;//文件不存在
		}
		return result;

	}
	
	/***
	 * 获取授权信息
	 * */
	public AuthoriseDocument.Authorise getAuthor(){
		// Transport exceptions are caught here, not declared, so every failure comes back to the
		// caller as null.
		MsgGetAuthorReq msg_req = new MsgGetAuthorReq();
		Object obj = null;
		try {
			obj = OCGConnect.getInstance().sendAndReceiveMsg(msg_req);
			
		} catch (IOException e) {
			// These failures are printed to standard error, not written to the class logger.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (TimeOutException e) {
			e.printStackTrace();
		}
		if(obj == null)
			return null;
		
		// The reply goes through the GBK round trip without a header before parsing.
		String str =objectToString(obj, false);
		logger.info("obj.toString ="+str);
		try {
			AuthoriseDocument authoriseDocument = 
					AuthoriseDocument.Factory.parse(str);
			AuthoriseDocument.Authorise authorise = authoriseDocument.getAuthorise();
			
			// Read only so it can be logged; the full Authorise object is returned.
			String service_num = authorise.getServiceNum();
			logger.info("service_num="+service_num);
			return authorise;
		} catch (XmlException e) {
			// A malformed reply is logged and ends at the null return below.
			logger.error(this,e);
		}
		return null;
	}

	/**
	 * With isAddHead set, a GB2312 XML declaration goes before the body. The body is the object's
	 * text, turned into GBK bytes and decoded again as GBK, so it comes back unchanged for text
	 * that GBK can encode, whatever the platform default charset. If GBK is unsupported, the error
	 * is logged and the result holds only the declaration, or is empty.
	 */
	private String objectToString(Object object, boolean isAddHead){
		StringBuffer stringBuffer = new StringBuffer();
		if(isAddHead){
			stringBuffer.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n");
		}
		try {
			stringBuffer.append(new String(object.toString().getBytes("GBK"),"GBK"));
		} catch (UnsupportedEncodingException e) {
			logger.error(this,e);
		}
		String xml = stringBuffer.toString();
		stringBuffer = null;
		return xml;
	}
	/**
	 * A manual entry point that creates an OCGManagerTest and runs its testSendAocXml; nothing
	 * else in the class calls it.
	 */
	public static void main(String[] args) throws XmlException, IOException, InterruptedException, TimeOutException{


		OCGManagerTest t = new OCGManagerTest();

		t.testSendAocXml();
	}
}
