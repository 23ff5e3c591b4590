/*
 * Acts on the pending visibilityState on the handler's thread. A hide request slides a visible
 * banner out. A show request reloads the ad, makes it VISIBLE and redoes the layout, which sets
 * showPending; it slides in now if any ad was ever received, else on the next received ad.
 */
package com.norratro.adview.admob;

import android.view.View;

/*
 * 広告表示を変更する
 */
final class RefreshRunnable implements Runnable {
	final AdMobBannerView owner;

	RefreshRunnable(AdMobBannerView adMobBannerView) {
		owner = adMobBannerView;
	}
	
	@Override
	public final void run() {
		if (owner.adView != null) {
			if (owner.adView.getVisibility() == View.VISIBLE && owner.visibilityState == View.INVISIBLE) {
				owner.hideAd();
			}
			else if (owner.visibilityState == View.VISIBLE) {
				owner.adView.loadAd(owner.adRequest);
				owner.adView.setVisibility(View.VISIBLE);
				owner.applyLayout(owner.alignment);
				if (owner.adReceived) {
					owner.showAd();
				}
			}
			
			owner.visibilityState = -1;
			owner.invalidate();
		}
	}
	
}
