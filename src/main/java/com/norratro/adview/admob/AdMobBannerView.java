/*
 * Wraps a caller's view and an AdMob banner in one RelativeLayout, places the banner in a screen
 * corner or at a top or bottom center, and slides it in and out. The constructor adds the inner
 * view, then the banner, lays the banner out for alignment 10 and starts the first load;
 * AdListener callbacks then decide when to show and reload. Callers work through the integer ids
 * of setAdValues, setAdVisibility, getAdRect and getAdVisibility. Hide and reload delays run on
 * java.util.Timer threads whose tasks post back to the given Handler, and visibility requests are
 * applied later by RefreshRunnable on that Handler.
 */
package com.norratro.adview.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.norratro.adview.IAdView;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 *	Ad-View class for a adMob.
 *
 */
public final class AdMobBannerView extends RelativeLayout implements IAdView, AdListener {
	/**
	 * True while the banner has slid in; showAd and hideAd test it so each acts once per change of
	 * state.
	 */
	private boolean				visible = false;
	/**
	 * Set by applyLayout so that the next received ad is slid in; cleared when that happens or by
	 * hideAd. While it is set, onFailedToReceiveAd does not retry.
	 */
	private boolean				showPending = false;
	/**
	 * Becomes true on the first received ad and is never cleared; RefreshRunnable slides the
	 * banner in on a show request only once this is set.
	 */
	boolean				adReceived = false;

	/**
	 * Banner size in pixels, set once in the constructor; applyLayout and getAdRect both use it.
	 */
	private int					width = 0;						
	private int					height = 0;					
	/**
	 * Position bits: 8 bottom, 1 top, 2 left, 4 right, 0x20 horizontal center, matching the layout
	 * rules applyLayout gives each pair.
	 */
	int							alignment = 0;						
	/**
	 * Pending request from setAdVisibility, View.VISIBLE or View.INVISIBLE, or -1 when none;
	 * RefreshRunnable resets it to -1 after acting on it.
	 */
	int							visibilityState = -1;

	private Animation			inAnimation = null;
	private Animation			outAnimation = null;
	/**
	 * Milliseconds before an automatic hide; 0 leaves auto-hide off.
	 */
	private long				hideDelay = 0;
	private Timer				hideTimer = null;
	private TimerTask			hideTask = null;
	/**
	 * Milliseconds before each reload; 0 leaves reloading off. Set through setAdValues id 13056.
	 */
	private long				reloadDelay = 0;
	private Timer				reloadTimer = null;
	private TimerTask			reloadTask = null;

	/**
	 * Default display size in pixels; only getAdRect uses it.
	 */
	private int					screenWidth = 0;
	private int					screenHeight = 0;
	
	private AdSize adSize;
	AdView adView;

	AdRequest adRequest;
	
	Handler handler;
	
	/**
	 * Constructor
	 * @param activity
	 * @param callbackHandler
	 * @param innerView
	 */
	public AdMobBannerView(Activity activity, Handler callbackHandler, View innerView) {
		super(activity);
		
		try {
			// 画面情報の取得
			WindowManager winMgr = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			Display	defaultDisplay	= winMgr.getDefaultDisplay();
			defaultDisplay.getMetrics(metrics);
			screenWidth = defaultDisplay.getWidth();
			screenHeight = defaultDisplay.getHeight();
			
			handler = callbackHandler;
			
			// 表示設定
			width = (int)(320.0f * metrics.scaledDensity);
			// 320 by 50 scaled by density: with scaledDensity 1.5 the banner is 480 by 75 pixels.
			height = (int)(50.0f * metrics.scaledDensity);
			
			adSize = AdSize.BANNER;
			
			// 表示するViewを設定
			addView(innerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

			// The banner must already be a child when applyLayout calls updateViewLayout on it;
			// added after innerView, it draws on top of it.
			createAdView(activity);

			// Auto-hide stays off until setAdValues id 13057 sets a delay.
			setHideDelay(0);

			// 10 is 8|2, bottom-left; this also sets showPending, so the first received ad slides
			// in.
			applyLayout(10);
			
			// load ads
			adRequest = new AdRequest();
			adRequest.addTestDevice("");
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns 0 when stored, or -5 for a negative delay, which keeps the old value.
	 */
	private int	setHideDelay(long hideDelay) {
		int		nErr = 0;
		
		if (hideDelay >= 0)
			this.hideDelay = hideDelay;
		else
			nErr = -5;

		return nErr;
	}

	/**
	 * Adds a new AdView filling the layout, listens to it and stores it in adView; it returns the
	 * field, so on failure it returns whatever adView held before.
	 */
	private View createAdView(Activity activity) {
		try {
		
			AdView newAdView = new AdView(activity, adSize, "YOUR_ADMOB_PUBLISHER_ID");
			
			addView(newAdView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

			newAdView.setAdListener(this);
			adView = newAdView;
			
		}
		catch (Exception e) {
		}
		
		return adView;
	}

	/**
	 * Reload task.
	 */
	private void scheduleReload() {
		// A delay of zero means no reload is scheduled. Each schedule stops any pending reload and
		// starts a new Timer thread, which cancelReload stops.
		if (reloadDelay != 0) {
			try {
				cancelReload();
				reloadTimer = new Timer();
				reloadTask = new ReloadTask(this);
				reloadTimer.schedule(reloadTask, reloadDelay);
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * Stops the task and its Timer thread; does nothing when nothing is pending.
	 */
	private void cancelReload() {
		try {
        	if (reloadTask != null) {
        		reloadTask.cancel();
        		reloadTask = null;
        	}
        	if (reloadTimer != null) {
        		reloadTimer.cancel();
        		reloadTimer = null;
        	}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Hide task.
	 */
	private void scheduleHide() {
		// start timer
		if (hideDelay != 0) {
			try {
				// A pending hide is stopped first, so only one hide fires.
				cancelHide();
				hideTimer = new Timer();
				hideTask = new HideTask(this);
				hideTimer.schedule(hideTask, hideDelay);
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * Stops the hide task and its Timer thread; does nothing when nothing is pending.
	 */
	private void cancelHide() {
		try {
			if (hideTask != null) {
        		hideTask.cancel();
        		hideTask = null;
        	}
        	if (hideTimer != null) {
        		hideTimer.cancel();
        		hideTimer = null;
        	}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Leaves visibilityState to RefreshRunnable on the handler's thread.
	 */
	private void postUpdate() {
        handler.post(new RefreshRunnable(this));
	}
	
	/**
	 * Returns 1 when the banner is VISIBLE and 0 otherwise, or -32768 if the check throws, as it
	 * does once destroyAd has set adView to null.
	 */
	@Override
	public final int getAdVisibility() {
		int		visibility = 0;
		
		try {
			if (adView.getVisibility() == android.view.View.VISIBLE) {
				visibility = 1;
			}
		}
		catch (Exception e) {
			visibility = -32768;
		}
		
		return visibility;
	}
	
    @Override
	public final int getAdCapability(int id) {
		int		capability = -2;

		switch (id) {
			case 1: {
			    capability = 0;
			    break;
			}
		}
		
		return capability;
	}

    /**
     * Id 12544 sets alignment, 13056 the reload delay and 13057 the hide delay; unknown ids return
     * -2, bad values -5, and a thrown exception -32768.
     */
    @Override
	public final int setAdValues(int id, int setValue) {
		int		nErr = 0;
		
		try {
			switch (id) {
				case 12544: {
					// The six accepted values are the bit pairs applyLayout handles: 3 top-left, 5
					// top-right, 33 top-center, 10 bottom-left, 12 bottom-right, 40 bottom-center.
					switch (setValue) {
						case 3:
					    case 5:
					    case 10:
					    case 12:
					    case 33:
					    case 40:
					    	break;
					    default: {
					    	nErr = -5;
					    }
					}
					// The layout is redone only on a change, and later, through InvalidateRunnable
					// on the handler's thread.
					if (nErr == 0 && alignment != setValue) {
						alignment = setValue;
						
						handler.post(new InvalidateRunnable(this));
		            }
				}
				break;
				case 13056: {
					// A negative value is rejected and keeps the old delay; any other is stored.
					if (setValue < 0) {
						nErr = -5;
					}
					else {
						reloadDelay = setValue;
					}
				}
				break;
				case 13057: {
					nErr = setHideDelay(setValue);
				}
				break;
				default: {
					nErr = -2;
				}
				
			}
		}
		catch (Exception e) {
			nErr = -32768;
		}
		
		return nErr;
	}
	
	@Override
	public final int	getAdRect(int[] rect) {
		int		nErr = 0;
		int		x = 0, y = 0;
		
		if ((alignment & 8) != 0 && (alignment & 2) != 0) {	// 左下
			x = 0;
			y = screenHeight - height;
		}
		else if ((alignment & 8) != 0 && (alignment & 0x20) != 0) {	// 下中央
			x = screenWidth / 2 - width / 2;
			y = screenHeight - height;
		}
		else if ((alignment & 8) != 0 && (alignment & 4) != 0) {	// 右下
			x = screenWidth - width;
			y = screenHeight - height;
		}
		else if ((alignment & 1) != 0 && (alignment & 2) != 0) {	// 左上
			x = 0;
			y = 0;
		}
		else if ((alignment & 1) != 0 && (alignment & 0x20) != 0) {	// 上中央
			x = screenWidth / 2 - width / 2;
			y = 0;
		}
		else if ((alignment & 1) != 0 && (alignment & 4) != 0) {	// 右上
			x = screenWidth - width;
			y = 0;
		}
		else  {
			nErr = -1;
		}
		if (nErr == 0) {
			rect[0] = x;
			rect[1] = y;
			rect[2] = width;
			rect[3] = height ;
		}
		
		return nErr;
	}

    @Override
	public final int setAdVisibility(int id) {
		int		nErr = 0;
		
		try {
			if (id == 0) {
				if (adView.getVisibility() == android.view.View.VISIBLE && visibilityState != android.view.View.INVISIBLE) {
					visibilityState = android.view.View.INVISIBLE;
					postUpdate();
				}
			}
			else if (id == 1) {
				if (adView.getVisibility() == android.view.View.INVISIBLE && visibilityState != android.view.View.VISIBLE) {
					visibilityState = android.view.View.VISIBLE;
					postUpdate();
				}
			}
			else {
				nErr = -5;
			}
		}
		catch (Exception e) {
			nErr = -32768;
		}
		
		return nErr;
	}

    // AdListener
	@Override
	public final void onDismissScreen(Ad ad) {
		// start timer
		if (adView.getVisibility() == View.VISIBLE) {
			// Restarts both timers after the full-screen ad closes, but only while the banner is
			// visible.
			scheduleReload();
			
			// start timer
			scheduleHide();
		}
	}

	/**
	 * A failed load is retried at once with the same request, but only when no show is pending and
	 * the banner is visible.
	 */
	@Override
	public final void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		// reload
		if (!showPending && adView.getVisibility() == View.VISIBLE) {
			notifyFailed();
		}
	}

	/**
	 * Leaving the app stops both timers; onDismissScreen restarts them.
	 */
	@Override
	public final void onLeaveApplication(Ad ad) {
		cancelReload();
		cancelHide();
	}

	@Override
	public final void onPresentScreen(Ad ad) {
	}

	@Override
	public final void onReceiveAd(Ad ad) {
		// Reload is scheduled after every received ad, so with a nonzero delay each reload leads
		// to the next one.
		adReceived = true;
		if (showPending && adView.getVisibility() == View.VISIBLE) {
			showPending = false;
			showAd();
		}
		scheduleReload();
	}
	
	/**
	 * Sets the banner's size and position rules from the bit set, makes 200 ms slide animations of
	 * one banner height from the nearest screen edge, stores alignment and sets showPending.
	 * Returns -1 and changes nothing when no known pair is set. Bottom pairs are tested first, so
	 * a value with both 8 and 1 is placed at the bottom.
	 */
	public final int applyLayout(int adValueID) {
		int		nErr = 0;
		int		widthRule = 0, heightRule = 0;
		RelativeLayout.LayoutParams layoutParams;
		// 8: 下, 1: 上
		int		adPosition = 0;
		
		
		if ((adValueID & 8) != 0 && (adValueID & 2) != 0) {	// 左下
			adPosition = 8;
			widthRule = RelativeLayout.ALIGN_PARENT_LEFT;
			heightRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		else if ((adValueID & 8) != 0 && (adValueID & 0x20) != 0) {	// 下中央
			adPosition = 8;
			widthRule = RelativeLayout.CENTER_HORIZONTAL;
			heightRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		else if ((adValueID & 8) != 0 && (adValueID & 4) != 0) {	// 右下
			adPosition = 8;
			widthRule = RelativeLayout.ALIGN_PARENT_RIGHT;
			heightRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		}
		else if ((adValueID & 1) != 0 && (adValueID & 2) != 0) {	// 左上
			adPosition = 1;
			widthRule = RelativeLayout.ALIGN_PARENT_LEFT;
			heightRule = RelativeLayout.ALIGN_PARENT_TOP;
		}
		else if ((adValueID & 1) != 0 && (adValueID & 0x20) != 0) {	// 上中央
			adPosition = 1;
			widthRule = RelativeLayout.CENTER_HORIZONTAL;
			heightRule = RelativeLayout.ALIGN_PARENT_TOP;
		}
		else if ((adValueID & 1) != 0 && (adValueID & 4) != 0) {	// 右上
			adPosition = 1;
			widthRule = RelativeLayout.ALIGN_PARENT_RIGHT;
			heightRule = RelativeLayout.ALIGN_PARENT_TOP;
		}
		else  {
			nErr = -1;
		}
		
		if (nErr == 0) {
			layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.addRule(widthRule);
			layoutParams.addRule(heightRule);
			
			updateViewLayout(adView, layoutParams);
			
			Animation fromAnimation, toAnimation;
			
			if (adPosition == 8) {
				// Bottom: slides in from height pixels below its place and out the same way; top
				// uses -height.
				fromAnimation = new TranslateAnimation(0, 0, height, 0);
				toAnimation = new TranslateAnimation(0, 0, 0, height);
			}
			else {
				fromAnimation = new TranslateAnimation(0, 0, -height, 0);
				toAnimation = new TranslateAnimation(0, 0, 0, -height);
			}
			fromAnimation.setDuration(200);
			toAnimation.setDuration(200);
			
			inAnimation = fromAnimation;
			outAnimation = toAnimation;
			showPending = true;
			alignment = adValueID;
		}
		
		return nErr;
	}
	
	/**
	 * Stops both timers and any loading and makes the banner INVISIBLE; the end of the slide-out
	 * also calls this, so a hidden banner ends up invisible.
	 */
	public final void notifyClick() {
		
		cancelHide();
		cancelReload();
		
		try {
			adView.stopLoading();
			adView.setVisibility(View.INVISIBLE);
		}
		catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Starts the slide-in only when not already shown, then arms the hide timer.
	 */
	public final void showAd() {
		if (!visible) {
			try {
				adView.startAnimation(inAnimation);
				visible = true;						
			}
			catch (Exception e) {
			}
			
			// start timer
			scheduleHide();
		}
	}

	/**
	 * When shown, slides out and leaves it to AnimationEndListener to make the banner invisible at
	 * the end; when already hidden, goes straight to notifyClick.
	 */
	public final void hideAd() {
		
		if (!visible) {
			notifyClick();
		}
		else {
			try {
				outAnimation.setAnimationListener(new AnimationEndListener(this));
				adView.startAnimation(outAnimation);
				visible = false;
				showPending = false;
			}
			catch (Exception e) {
			}

			cancelHide();
		}
	}

	/**
	 * After this adView is null: RefreshRunnable does nothing, InvalidateRunnable only redraws,
	 * and getAdVisibility and setAdVisibility return -32768.
	 */
	public final void destroyAd() {
		
		try {
			notifyClick();
			adView.destroy();
			adView = null;
		}
		catch (Exception e) {
		}
	}

	/**
	 * Requests a new ad with the same request; used for retries and by ReloadRunnable when the
	 * reload delay has passed.
	 */
	public final void notifyFailed() {
		try {
			adView.loadAd(adRequest);
		}
		catch (Exception e) {
			// ignore
		}
	}
}
