/*
 * Thread that prints, once a second, how many entries OCGManager's getAllInputRatePerSecond
 * returns, and stops on any exception.
 */
package com.melsadex.ocg3api.manage;

import java.util.ArrayList;

class Heartbeat extends Thread {

	boolean flag = true;

	public void run() {
		try {
			while (true) {
				ArrayList list = OCGManager.getInstance()
						.getAllInputRatePerSecond();
				System.out.println(list.size());
				sleep(1000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
