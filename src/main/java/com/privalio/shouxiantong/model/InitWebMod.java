/*
 * Configures MainActivity's WebView. It turns on JavaScript and DOM storage, keeps links inside
 * the view, exposes a JsUtils object to the page as "android", and then loads the activity's URL.
 * It also offers a way to clear the WebView's cache and history, which the page can trigger.
 */
package com.privalio.shouxiantong.model;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.utils.JsUtils;

public class InitWebMod {
    private MainActivity mainActivity;
    public InitWebMod(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebView(){
        WebView webView = mainActivity.activity_main_webview;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM storage功能
        webSettings.setDomStorageEnabled(true);
        //链接在本WebView中打开
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl because an injected object only becomes visible to pages
        // loaded after it is added.
        webView.addJavascriptInterface(new JsUtils(mainActivity), "android");
        webView.loadUrl(mainActivity.URL);
    }
    /**清除WebView缓存(页面调用来自其他线程)*/
    public void clearWebViewCache(){
        // WebView methods must run on the UI thread, so the clearing is posted there rather than
        // run on the caller's thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true also deletes the disk cache files, not just the memory cache.
                mainActivity.activity_main_webview.clearCache(true);
                mainActivity.activity_main_webview.clearHistory();
            }
        });
    }
}
