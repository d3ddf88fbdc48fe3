package com.sina.sinaraider.push;

import com.sina.sinagame.push.entity.Extra;
import com.sina.sinagame.push.entity.Mps;

/**
 * Turns a delivered message into a shown recommendation, on the main thread.
 */
class NewPushDataTask implements Runnable {
	final SinaRaiderPushManager manager;
	final Mps mps;
	final Extra extra;

	NewPushDataTask(SinaRaiderPushManager manager, Mps mps, Extra extra) {
		this.manager = manager;
		this.mps = mps;
		this.extra = extra;
	}

	@Override
	public void run() {
		// mps and extra are passed on exactly as they were given to the constructor.
		manager.showNewPushData(mps, extra);
	}
}
