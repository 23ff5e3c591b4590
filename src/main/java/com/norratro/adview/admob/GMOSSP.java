/*
 * Custom-event banner that shows HTML from an app asset in a WebView with JavaScript on.
 * startLoading reads the asset and puts the server parameter in place of every PARAMETER text. It
 * loads the page with the asset folder as base URL, so relative links resolve there, and hands the
 * WebView to the mediation listener at once, without waiting for the page to finish. Clicks on the
 * WebView are passed on as mediation clicks, and any exception while building reports a failure.
 */
package com.norratro.adview.admob;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.norratro.utils.android.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GMOSSP extends BannerAdapterBase implements OnClickListener {

	private final String assetPath = "ggee/adview/admob/ad_gmossp.html";
	private final String placeholder = "PARAMETER";
	private final String baseUrl = "file:///android_asset/ggee/adview/admob/";

	WebView webView;
	
	@Override
	public final void startLoading() {
		Logger.debug("GMOSSP:getBannerAd");
		
		try {
			webView = new WebView(getActivity());

			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setOnClickListener(this);
			
			String html = loadAsset(assetPath);
			// The parameter is put in literally. A null parameter throws here, which ends in
			// notifyFailed.
			html = html.replace(placeholder, getServerParameter());
			
			Logger.debug("Load html;" + html);
			
			webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
			
			notifyReceived(webView);
		} catch(Exception e) {
			Logger.error("Unable to create GMOSSP:" + e.toString());
			notifyFailed();
		}
	}
	
	/**
	 * Reads the whole text asset with the platform default charset, since InputStreamReader is
	 * given none.
	 */
	private String loadAsset(String path) throws IOException {
		InputStream in = getActivity().getAssets().open(path);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuffer out = new StringBuffer();
		String line;
		// readLine drops line breaks, so each line gets its newline back.
		while((line = reader.readLine()) != null) {
			out.append(line).append('\n');
		}
		reader.close();
		return out.toString();
	}
	
	@Override
	public void onClick(View view) {
		Logger.debug("GMOSSP:onClick");
		notifyClick();
	}
	
}
