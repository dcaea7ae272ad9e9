/*
 * Checks the login web activity under Robolectric, where each test gets a fresh activity whose
 * WebView works through its shadow, so page loads, history and the JavaScript bridge are recorded
 * rather than performed. The instance initializer sets webUrl before the field initializers build
 * the activity. The send helper captures standard output to see what reaches UnityPlayer.
 */
package com.quariria.wuawuVietnam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MiniWebViewTest {

	{
		// Instance initializers run in text order, so this runs before the activity field below is
		// built; JUnit makes a new instance for each test.
		MiniWebView.webUrl = "http://a/";
	}
	private final MiniWebView activity = Robolectric.setupActivity(MiniWebView.class);
	private final WebView webView = activity.findViewById(R.id.webView1);
	private final ShadowWebView shadow = shadowOf(webView);
	private final WebViewClient client = shadow.getWebViewClient();

	/**
	 * Redirects System.out while the bridge handles the body and returns the trimmed printout; an
	 * empty result means nothing was sent to the game.
	 */
	private String send(String body) {
		PrintStream out = System.out;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sent));
		((MiniWebView.JsObject) shadow.getJavascriptInterface("jsObj")).setWebContent(body);
		System.setOut(out);
		return sent.toString().trim();
	}

	@Test
	public void opensLoginPage() {
		assertEquals("http://a/", shadow.getLastLoadedUrl());
		assertEquals("Close", activity.<Button>findViewById(R.id.button1).getText().toString());
	}

	@Test
	public void closeButtonFinishes() {
		activity.findViewById(R.id.button1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backGoesBackInHistory() {
		shadow.pushEntryToHistory("http://a/");
		shadow.pushEntryToHistory("http://b/");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals("http://a/", webView.getOriginalUrl());
	}

	@Test
	public void linksStayInside() {
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://A/b"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://b/"));
		assertEquals("http://A/b", shadow.getLastLoadedUrl());
	}

	@Test
	public void finishedPageHandsBodyToBridge() {
		// A page finishing at another address makes the activity reload webUrl; only at webUrl is
		// the body pulled through the jsObj bridge.
		client.onPageFinished(webView, "http://b/");
		assertEquals("http://a/", shadow.getLastLoadedUrl());
		client.onPageFinished(webView, "http://a/");
		assertEquals("javascript:window.jsObj.setWebContent(document.body.innerHTML)", shadow.getLastLoadedUrl());
	}

	@Test
	public void loginResultReachesGameAndCloses() {
		assertEquals("Login.LoginByVietnam: alice|k1", send("loginResult|{\"username\":\"alice\",\"key\":\"k1\"}"));
		assertEquals("login result received", ShadowLog.getLogsForTag("unity3d").get(0).msg);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherPagesSendNothing() {
		assertEquals("", send("welcome"));
		// Only a loginResult| prefix followed by parsable JSON reaches the game; the other inputs
		// are dropped and the activity stays open.
		assertEquals("", send("loginResult|pending"));
		assertEquals("", send("loginResult|{bad}"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loadWebUrlLoadsIntoOpenView() {
		activity.loadWebUrl("http://b/");
		assertEquals("http://b/", shadow.getLastLoadedUrl());
	}

	@Test
	public void jsonToMap() {
		assertEquals("{a=1, b=x}", MiniWebView.JsonToMap("{\"a\":1,\"b\":\"x\"}").toString());
		assertNull(MiniWebView.JsonToMap("not json"));
	}
}
