// Example, not a test: plays the Unity game (see README), and the page that Robolectric's WebView doesn't load,
// by calling onPageFinished and handing the body to jsObj as the script that it loads would.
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
		MiniWebView.webUrl = System.getProperty("url");
		MiniWebView activity = Robolectric.setupActivity(MiniWebView.class);
		WebView webView = activity.findViewById(R.id.webView1);
		ShadowWebView page = shadowOf(webView);
		System.out.println("loaded " + page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(webView, MiniWebView.webUrl);
		((MiniWebView.JsObject) page.getJavascriptInterface("jsObj")).setWebContent(System.getProperty("body"));
		System.out.println(activity.isFinishing() ? "activity closed" : "activity still open");
	}
}
