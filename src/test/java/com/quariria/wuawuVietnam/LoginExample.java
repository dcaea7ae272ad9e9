// Example, not a test: plays the game and the page (see README).
package com.quariria.wuawuVietnam;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginExample {

	@Test
	public void run() {
		// Set before setupActivity so the new activity loads this address, as opensLoginPage
		// shows.
		MiniWebView.webUrl = System.getProperty("url");
		MiniWebView activity = Robolectric.setupActivity(MiniWebView.class);
		// The shadow keeps Robolectric's record of loaded URLs and registered JavaScript
		// interfaces, since no real page loads.
		ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webView1));
		System.out.println("loaded " + page.getLastLoadedUrl());
		((MiniWebView.JsObject) page.getJavascriptInterface("jsObj")).setWebContent(System.getProperty("body"));
		// The activity finishes only after a body with a valid login result, as
		// loginResultReachesGameAndCloses shows.
		System.out.println(activity.isFinishing() ? "activity closed" : "activity still open");
	}
}
