/*
 * A full-screen activity that loads the static webUrl in a JavaScript-enabled WebView and keeps
 * navigation on that URL's origin. After each page on that origin finishes, injected script passes
 * the page body to JsObject. JsObject looks for a "loginResult|" marker followed by a JSON object
 * and parses it with JsonToMap. It sends the username and key to Unity's Login object, then closes
 * the activity. webUrl must be set before the activity starts, because onCreate loads it directly.
 */
package com.quariria.wuawuVietnam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniWebView extends Activity{

private WebView mWebView;
/**
 * Set by callers before launching; both origin checks in MiniWebClient compare against it.
 */
public static String webUrl;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.miniweb);
	mWebView = findViewById(R.id.webView1);
	Button closeButton = findViewById(R.id.button1);
	mWebView.getSettings().setJavaScriptEnabled(true);
	mWebView.addJavascriptInterface(new JsObject(), "jsObj");
	mWebView.setWebViewClient(new MiniWebClient());
	mWebView.loadUrl(MiniWebView.webUrl);
	
	closeButton.setOnClickListener(new Button.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	});
}

public void loadWebUrl(String url)
{
	mWebView.loadUrl(url);
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
        mWebView.goBack();
    	return true;
    }else{
    	return super.onKeyDown(keyCode, event);
    } 
}

/**
 * Copies only top-level keys, so nested objects stay JSONObject values; returns null when s is not
 * a valid JSON object.
 */
public static Map<String, Object> JsonToMap(String s) {
    Map<String, Object> retVal = null;
    JSONObject json;
    
	try {	
		json = new JSONObject(s);
		
		@SuppressWarnings("unchecked")
		Iterator<String> nameItr = json.keys();
		
		retVal = new HashMap<String, Object>();
		while(nameItr.hasNext()) {
			String name = nameItr.next();
			retVal.put(name, json.get(name));
		}
	} catch (JSONException e) {
		e.printStackTrace();
		return null;
	}
    return retVal;
}

class MiniWebClient extends WebViewClient{  
    
    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        // Keep to the login site, as jsObj is open to pages here
        if (origin(url).equals(origin(webUrl)))
            view.loadUrl(url);  
        // Always returns true, so the WebView never navigates on its own: same-origin links are
        // reloaded here, and others are dropped.
        return true;  
    }  

    @Override  
    public void onPageFinished(WebView view, String url) {  
        super.onPageFinished(view, url);  
        // Hand the login site's page body back to JsObject.setWebContent
        if (origin(url).equals(origin(webUrl)))
            mWebView.loadUrl("javascript:window.jsObj.setWebContent(document.body.innerHTML)");
    }  
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    String origin(String url) {
        Uri u = Uri.parse(url);
        return (u.getScheme() + "://" + u.getAuthority()).toLowerCase();
    }
}

class JsObject {  
	@JavascriptInterface  
	public void setWebContent(String html) {
		String flag = "loginResult|";
	    int ind = html.indexOf(flag);
	    if(ind != -1){
	    	html  = html.substring(ind + flag.length());
	    	// Greedy match runs from the first "{" to the last "}" on one line. For example,
	    	// {"username":"a","key":"b"} yields logstr "a|b", and a missing field appears as
	    	// "null".
	    	Pattern p = Pattern.compile("\\{.*\\}");
	    	Matcher m = p.matcher(html);
	    	if(m.find()){
	    		Map<String,Object> loginMap = JsonToMap(m.group());
	    		if(loginMap == null) return;
	    		String logstr = loginMap.get("username") + "|" + loginMap.get("key");
	    		Log.i("unity3d", "login result received");
	    		UnityPlayer.UnitySendMessage("Login","LoginByVietnam",logstr);
	    		finish();
	    	}
	    }		 
	}  
} 

}
