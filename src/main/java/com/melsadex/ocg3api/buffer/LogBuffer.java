/*
 * Singleton that collects arbitrary log objects in arrival order; getLogList copies and clears
 * under one lock, so each entry is returned by exactly one drain.
 */
package com.melsadex.ocg3api.buffer;

import java.util.ArrayList;
import java.util.List;

public class LogBuffer{
	private static LogBuffer logBuffer;
	private ArrayList list = new ArrayList();

	private LogBuffer() {

	}

	public synchronized static LogBuffer getInstance() {
		if (logBuffer == null) {
			logBuffer = new LogBuffer();
		}
		return logBuffer;
	}

	public synchronized  void addLog(Object log) {
		list.add(log);
	}

	// Returns a copy of the buffered entries and empties the buffer.
	public synchronized  List getLogList() {
		ArrayList l = new ArrayList();
		l.addAll(list);
		clear();
		return l;
	}
	
	public synchronized void clear(){
		list.clear();
	}

}
