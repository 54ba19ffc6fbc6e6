/*
 * Singleton FIFO of Information entries on a LinkedQueue, with a separate size counter. addData,
 * getData and clear update both the queue and the counter. getAllData drains by calling getData
 * while the counter is positive. getNeedHowMany and getSize read the counter without taking the
 * instance lock.
 */
package com.melsadex.ocg3api.buffer;

import EDU.oswego.cs.dl.util.concurrent.LinkedQueue;

import com.melsadex.ocg.info.InformationDocument;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class RateBuffer {
	private Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Counts queued entries and is kept in step by add, take and clear; setSize overwrites it
	 * directly.
	 */
	int size = 0;
	LinkedQueue data = new LinkedQueue();
	private static RateBuffer rateBuffer;
	private RateBuffer() {
		this.size = 0;
	}

	public synchronized static RateBuffer getInstance() {
		if (rateBuffer == null) {
			rateBuffer = new RateBuffer();
		}
		return rateBuffer;
	}

	// Returns the next queued entry, or null when the queue is empty.
	public synchronized InformationDocument.Information getData() {
		synchronized (data) {
			InformationDocument.Information info = null;
			// Checking isEmpty first means take, which waits on an empty queue, returns at once;
			// when the queue is empty, null is returned.
			if (!data.isEmpty()) {
				try {
					info = (InformationDocument.Information) data.take();
					size--;
				} catch (InterruptedException e) {
					logger.info("data.take() is interrupted!!");
					logger.error(this, e);
				}
			}
			return info;
		}

	}
	public synchronized  ArrayList getAllData(){
		ArrayList list= new ArrayList();
		// Entries come out in FIFO order, one getData call per counted entry; with size 3, three
		// entries are taken and size ends at 0.
		while(size>0){
			InformationDocument.Information info =getData();
			list.add(info);
		}
		return list;
	}

	public 	int getNeedHowMany() {
		synchronized (data) {
			return this.size;
		}

	}

	public synchronized void addData(InformationDocument.Information info)
			throws InterruptedException {
		synchronized (data) {
			data.put(info);
			this.size++;
		}
	}
	public synchronized void clear(){
		while(!data.isEmpty()){
			try {
				data.take();
				this.size--;
			} catch (InterruptedException e) {
				logger.info("data.take() is interrupted !");
				logger.error(this, e);
			}
			
		}
		// After the queue is emptied the counter is forced to zero, so it matches the empty queue
		// even if setSize had changed it.
		if(this.size!=0){
			this.size = 0;
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
