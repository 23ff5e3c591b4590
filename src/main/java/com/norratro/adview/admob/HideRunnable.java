/*
 * Runs the owner's hideAd on the handler's thread once the hide delay has passed.
 */
package com.norratro.adview.admob;

final class HideRunnable implements Runnable {
	final HideTask task;
	
	HideRunnable(HideTask hideTask) {
		task = hideTask;
	}
	
	@Override
	public final void run() {
		task.owner.hideAd();
	}
	
}
