// Stand-in for the legacy AdMob SDK: the custom-event banner that mediation creates by class name.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
	void requestBannerAd(CustomEventBannerListener listener, Activity activity,
			String serverLabel, String serverParameter,
			AdSize adSize, MediationAdRequest mediationRequest);
}
