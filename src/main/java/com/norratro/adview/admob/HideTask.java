/*
 * Timer task for the hide delay; it runs on the Timer thread, so it only posts a HideRunnable to
 * the owner's handler.
 */
package com.norratro.adview.admob;

import java.util.TimerTask;

final class HideTask extends TimerTask {
	final AdMobBannerView owner;

	HideTask(AdMobBannerView adMobBannerView) {
		owner = adMobBannerView;
	}
	
	@Override
	public final void run() {
		// post to the handler's thread
		owner.handler.post(new HideRunnable(this));
	}
	
}
