/*
 * Robolectric tests that drive AdMobBannerView through its IAdView int codes and its AdListener
 * callbacks, on a 480x800dp screen. Each test builds a fresh banner inside a full-screen activity.
 * Some tests swap in a CountingAdView so they can count loadAd calls. Tests then call the
 * callbacks or setAdValues and setAdVisibility, and drain the main looper so that posted work
 * runs. Timer-driven behaviour is checked by sleeping real time before draining. The tests reach
 * the banner's adView field directly.
 */
package com.norratro.adview.admob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AdMobBannerViewTest {
	private AdMobBannerView newBanner() {
		// A full-screen app, as getAdRect counts from the screen's top-left.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		controller.get().setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		Activity activity = controller.setup().get();
		AdMobBannerView banner = new AdMobBannerView(activity, new Handler(Looper.getMainLooper()), new TextView(activity));
		activity.setContentView(banner);
		// Runs the work the banner posted while being built, so that layout and position are
		// settled before any assertion.
		ShadowLooper.idleMainLooper();
		return banner;
	}

	/** The stand-in loads nothing, so this ad view counts the loads the banner asks for. */
	static final class CountingAdView extends AdView {
		int loads = 0;

		CountingAdView(Activity activity) {
			super(activity, AdSize.BANNER, "");
		}

		@Override
		public void loadAd(AdRequest request) {
			loads++;
		}
	}

	private CountingAdView countLoads(AdMobBannerView banner) {
		CountingAdView counting = new CountingAdView((Activity) banner.getContext());
		int index = banner.indexOfChild(banner.adView);
		banner.removeViewAt(index);
		banner.addView(counting, index, banner.adView.getLayoutParams());
		banner.adView = counting;
		return counting;
	}

	/** Lets the Timer threads fire, then runs what they posted. */
	private void waitAndRun(long ms) throws InterruptedException {
		// Timer tasks fire on their own threads, so only real elapsed time lets them run. Their
		// posts then wait on the main looper until it is idled.
		Thread.sleep(ms);
		ShadowLooper.idleMainLooper();
	}

	private int[] placed(AdMobBannerView banner) {
		int[] rect = new int[4];
		// Cross-checks getAdRect against the ad view's actual on-screen location and size, so each
		// expected rect tests both.
		assertEquals(0, banner.getAdRect(rect));
		int[] onScreen = new int[2];
		banner.adView.getLocationOnScreen(onScreen);
		assertArrayEquals(rect, new int[] {onScreen[0], onScreen[1], banner.adView.getWidth(), banner.adView.getHeight()});
		return rect;
	}

	@Test
	public void bannerStartsBottomLeftAndMovesOnRequest() {
		AdMobBannerView banner = newBanner();
		// The starting rect is bottom-left: y = 800 − 50 = 750.
		assertArrayEquals(new int[] {0, 750, 320, 50}, placed(banner));
		assertEquals(1, banner.getAdVisibility());

		assertEquals(0, banner.setAdValues(12544, 33));
		ShadowLooper.idleMainLooper();
		// After this value the ad is centred at the top: x = (480 − 320) / 2 = 80.
		assertArrayEquals(new int[] {80, 0, 320, 50}, placed(banner));

		// A rejected value (-5) leaves the position unchanged.
		assertEquals(-5, banner.setAdValues(12544, 7));
		ShadowLooper.idleMainLooper();
		assertArrayEquals(new int[] {80, 0, 320, 50}, placed(banner));
	}

	@Test
	public void reloadFollowsAnArrivedAdAfterTheDelay() throws Exception {
		AdMobBannerView banner = newBanner();
		CountingAdView adView = countLoads(banner);
		banner.onReceiveAd(adView);
		// With no reload delay set, an arrived ad triggers no load within the sleep.
		waitAndRun(300);
		assertEquals(0, adView.loads);

		assertEquals(0, banner.setAdValues(13056, 20));
		// The rejected -1 does not replace the 20 set just before, so the reload happens and
		// counts once.
		assertEquals(-5, banner.setAdValues(13056, -1));
		banner.onReceiveAd(adView);
		waitAndRun(500);
		assertEquals(1, adView.loads);
	}

	@Test
	public void arrivedAdSlidesInAndFailureRetriesOnlyWithNoShowPending() {
		AdMobBannerView banner = newBanner();
		CountingAdView adView = countLoads(banner);
		// A failure before any ad has arrived triggers no reload.
		banner.onFailedToReceiveAd(adView, ErrorCode.NO_FILL);
		assertEquals(0, adView.loads);

		banner.onReceiveAd(adView);
		assertTrue(adView.getAnimation() instanceof TranslateAnimation);
		assertEquals(1, banner.getAdVisibility());
		// Once an ad has arrived, a failure triggers exactly one reload.
		banner.onFailedToReceiveAd(adView, ErrorCode.NO_FILL);
		assertEquals(1, adView.loads);
	}

	@Test
	public void hideTimerHidesAnArrivedAdUnlessTheUserLeft() throws Exception {
		AdMobBannerView banner = newBanner();
		assertEquals(-5, banner.setAdValues(13057, -1));
		assertEquals(0, banner.setAdValues(13057, 20));
		banner.onReceiveAd(banner.adView);
		banner.onLeaveApplication(banner.adView);
		waitAndRun(300);
		assertEquals(1, banner.getAdVisibility());

		banner.onDismissScreen(banner.adView);
		waitAndRun(300);
		assertEquals(0, banner.getAdVisibility());
	}

	@Test
	public void visibilityOnRequest() {
		AdMobBannerView banner = newBanner();
		CountingAdView adView = countLoads(banner);
		assertEquals(0, banner.setAdVisibility(0));
		ShadowLooper.idleMainLooper();
		assertEquals(0, banner.getAdVisibility());

		// Showing the ad again also issues one load. A visibility value of 2 is rejected.
		assertEquals(0, banner.setAdVisibility(1));
		ShadowLooper.idleMainLooper();
		assertEquals(1, banner.getAdVisibility());
		assertEquals(1, adView.loads);
		assertEquals(-5, banner.setAdVisibility(2));
	}

	@Test
	public void capabilityUnknownIdsAndTeardown() {
		AdMobBannerView banner = newBanner();
		assertEquals(0, banner.getAdCapability(1));
		// Only id 1 is known here. Other ids answer -2 from both getAdCapability and setAdValues.
		assertEquals(-2, banner.getAdCapability(2));
		assertEquals(-2, banner.setAdValues(1, 0));

		assertEquals(0, banner.setAdVisibility(0));
		banner.destroyAd();
		// The refresh posted before finds no ad view and does nothing.
		ShadowLooper.idleMainLooper();
		// After destroyAd, getAdVisibility answers -32768.
		assertEquals(-32768, banner.getAdVisibility());
	}
}
