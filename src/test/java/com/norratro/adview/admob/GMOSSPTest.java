/*
 * Tests GMOSSP the way mediation uses it. The test creates it by class name, requests a banner
 * with a listener that records each callback, and checks what comes back. The received view must
 * be a WebView whose HTML equals the bundled asset with PARAMETER replaced. Clicks on it must
 * reach the listener, and a null parameter must fail once.
 */
package com.norratro.adview.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMOSSPTest {
	static final class Listener implements CustomEventBannerListener {
		View received = null;
		int failures = 0;
		int clicks = 0;

		@Override
		public void onReceivedAd(View view) {
			received = view;
		}

		@Override
		public void onFailedToReceiveAd() {
			failures++;
		}

		@Override
		public void onClick() {
			clicks++;
		}
	}

	/** Does the mediation SDK's part: creates the custom event by its class name and asks for a banner. */
	private Listener request(Activity activity, String parameter) throws Exception {
		// Needs an accessible no-argument constructor; otherwise reflection throws before any
		// request is made.
		CustomEventBanner banner = (CustomEventBanner) Class.forName("com.norratro.adview.admob.GMOSSP").getDeclaredConstructor().newInstance();
		Listener listener = new Listener();
		banner.requestBannerAd(listener, activity, "GMOSSP", parameter, AdSize.BANNER, new MediationAdRequest());
		return listener;
	}

	@Test
	public void showsTheAssetWithTheParameterAndReportsClicks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String parameter = "12$1\\345";
		Listener listener = request(activity, parameter);
		assertEquals(0, listener.failures);

		WebView webView = (WebView) listener.received;
		String asset = new String(activity.getAssets().open("ggee/adview/admob/ad_gmossp.html").readAllBytes(), StandardCharsets.UTF_8);
		// The shadow keeps the data from the last loadDataWithBaseURL call.
		String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(parameter));
		assertEquals(asset.replace("PARAMETER", parameter), html);

		webView.performClick();
		assertEquals(1, listener.clicks);

		// A null parameter reports onFailedToReceiveAd exactly once.
		assertEquals(1, request(activity, null).failures);
	}
}
