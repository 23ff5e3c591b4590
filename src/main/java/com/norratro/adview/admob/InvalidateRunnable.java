/*
 * Applies a changed alignment on the handler's thread: redoes the banner layout while the banner
 * still exists, then redraws the owner.
 */
package com.norratro.adview.admob;

final class InvalidateRunnable implements Runnable {
	final AdMobBannerView owner;

	InvalidateRunnable(AdMobBannerView adMobBannerView) {
		owner = adMobBannerView;
	}
	
	@Override
	public final void run() {
		if (owner.adView != null) {
			owner.applyLayout(owner.alignment);
		}
		
		owner.invalidate();
	}
	
}
