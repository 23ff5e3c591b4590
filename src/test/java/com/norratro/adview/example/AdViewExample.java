package com.norratro.adview.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.norratro.adview.admob.AdMobBannerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Example, not a test: does the host's part under Robolectric, as an app for the banner and as the
 * mediation SDK for GMOSSP, and prints what happens. Run: mvn -q test -Dtest=AdViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewExample {
	private static void print(String call, int code) {
		System.out.println(call + " -> " + code);
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowLog.stream = System.out;

		// As an app: the banner wraps the app's own view.
		AdMobBannerView banner = new AdMobBannerView(activity, new Handler(Looper.getMainLooper()), new TextView(activity));
		activity.setContentView(banner);
		print("setAdValues(12544, 40) bottom-center", banner.setAdValues(12544, 40));
		print("setAdValues(13057, 5000) hide delay", banner.setAdValues(13057, 5000));
		print("setAdValues(13056, 30000) reload delay", banner.setAdValues(13056, 30000));
		// The SDK's part: an ad arrived.
		banner.onReceiveAd(null);
		ShadowLooper.idleMainLooper();
		int[] rect = new int[4];
		int code = banner.getAdRect(rect);
		print("getAdRect " + Arrays.toString(rect), code);
		print("getAdVisibility", banner.getAdVisibility());
		print("setAdVisibility(0)", banner.setAdVisibility(0));
		ShadowLooper.idleMainLooper();
		print("getAdVisibility", banner.getAdVisibility());
		print("setAdVisibility(1)", banner.setAdVisibility(1));
		ShadowLooper.idleMainLooper();
		print("getAdVisibility", banner.getAdVisibility());
		print("setAdValues(12544, 7) no such position", banner.setAdValues(12544, 7));
		banner.destroyAd();
		print("getAdVisibility after destroyAd", banner.getAdVisibility());

		// As the mediation SDK: GMOSSP is created by its class name.
		CustomEventBanner gmossp = (CustomEventBanner) Class.forName("com.norratro.adview.admob.GMOSSP").getDeclaredConstructor().newInstance();
		gmossp.requestBannerAd(new CustomEventBannerListener() {
			@Override
			public void onReceivedAd(View view) {
				System.out.println("onReceivedAd, page:\n" + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
			}

			@Override
			public void onFailedToReceiveAd() {
				System.out.println("onFailedToReceiveAd");
			}

			@Override
			public void onClick() {
				System.out.println("onClick");
			}
		}, activity, "GMOSSP", "sample-space-1", AdSize.BANNER, new MediationAdRequest());
	}
}
