/*
 * Timer task for the reload delay; it runs on the Timer thread, so it only posts a ReloadRunnable
 * to the owner's handler.
 */
package com.norratro.adview.admob;

import java.util.TimerTask;

final class ReloadTask extends TimerTask {
	final AdMobBannerView owner;

	ReloadTask(AdMobBannerView adMobBannerView) {
		owner = adMobBannerView;
	}
	
	@Override
	public final void run() {
		// post to the handler's thread
		owner.handler.post(new ReloadRunnable(this));
	}

}
