/*
 * Runs the owner's notifyFailed, which loads a new ad, on the handler's thread once the reload
 * delay has passed.
 */
package com.norratro.adview.admob;

final class ReloadRunnable implements Runnable {
	final ReloadTask task;

	ReloadRunnable(ReloadTask reloadTask) {
		task = reloadTask;
	}
	
	@Override
	public final void run() {
		task.owner.notifyFailed();
	}
	
}
