/*
 * Singleton that holds the most recent parsed AOC info per service id. addAocRate parses an XML
 * string and keys it by getServiceid, so a newer entry for the same id replaces the older one;
 * unparsable input is logged and dropped. getAocRateMap returns a copy and empties the map under
 * the same instance lock.
 */
package com.melsadex.ocg3api.buffer;

import com.melsadex.ocgapi.aocinfo.AocinfoDocument;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

public class AocRateBuffer{
	private Logger logger = Logger.getLogger(this.getClass());
	private static AocRateBuffer aocBuffer;
	private Map aocMap = new HashMap();
	
	private AocRateBuffer(){
		
	}

	public synchronized static AocRateBuffer getInstance() {
		if (aocBuffer == null) {
			aocBuffer = new AocRateBuffer();
		}
		return aocBuffer;
	}
	
	
	/**
	 * Parsing happens before put, so an XmlException leaves the map unchanged.
	 */
	public synchronized  void addAocRate(String str) {
		 try {
			AocinfoDocument aocDoc = AocinfoDocument.Factory.parse(str);
			 logger.info("addAocRate() str="+str);
			 AocinfoDocument.Aocinfo aocInfo = aocDoc.getAocinfo();
			 aocMap.put(aocInfo.getServiceid(), aocInfo);
		} catch (XmlException e) {
			logger.error(this, e);
		}
	}
	
	// Returns a copy of the buffered entries and empties the buffer.
	public synchronized  Map getAocRateMap() {
		Map m = new HashMap();
		m.putAll(aocMap);
		clear();
		return m;
	}
	
	public synchronized void clear(){
		aocMap.clear();
	}

	
	
}
