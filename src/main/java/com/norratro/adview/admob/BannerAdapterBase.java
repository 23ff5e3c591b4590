/*
 * Base for banner adapters of Google mediation's custom events. requestBannerAd stores the
 * listener, activity and parameters, then calls the subclass's startLoading. That method reports
 * back through notifyReceived, notifyFailed or notifyClick to the stored listener. The notify
 * methods and the getters depend on requestBannerAd having run first; before that the listener is
 * null.
 */
package com.norratro.adview.admob;

import android.app.Activity;
import android.view.View;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public abstract class BannerAdapterBase implements CustomEventBanner {

	private CustomEventBannerListener listener;
	private Activity activity;
	private String serverLabel;
	private String serverParameter;
	private AdSize adSize;
	@SuppressWarnings("unused")
	private MediationAdRequest mediationRequest;
	
	public abstract void startLoading();
	
	public final void notifyReceived(View view) {
		listener.onReceivedAd(view);
	}
	
	public final void notifyFailed() {
		listener.onFailedToReceiveAd();
	}

	public final void notifyClick() {
		listener.onClick();
	}
	
	protected final Activity getActivity() {
		return activity;
	}

	protected final String getServerParameter() {
		return serverParameter;
	}
	
	/**
	 * Every field is set before startLoading runs, so the subclass can read them inside it.
	 */
	@Override
	public void requestBannerAd(
			CustomEventBannerListener listener, Activity activity,
			String serverLabel, String serverParameter,
			AdSize adSize, MediationAdRequest mediationRequest) {
		
		this.listener = listener;
		this.activity = activity;
		this.serverLabel = serverLabel;
		this.serverParameter = serverParameter;
		this.adSize = adSize;
		this.mediationRequest = mediationRequest;
		this.startLoading();
	}

}
