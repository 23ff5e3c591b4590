// Stand-in for the legacy AdMob SDK: mediation's side of a custom-event banner.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();
}
