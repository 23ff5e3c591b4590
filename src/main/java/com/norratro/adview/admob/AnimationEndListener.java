/*
 * Listener set on the slide-out animation by hideAd; when the animation ends, it calls the owner's
 * notifyClick, so the banner stops its timers and turns INVISIBLE.
 */
package com.norratro.adview.admob;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class AnimationEndListener implements AnimationListener {
	final AdMobBannerView owner;

	AnimationEndListener(AdMobBannerView adMobBannerView) {
		owner = adMobBannerView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.notifyClick();
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
}
