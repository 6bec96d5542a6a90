/*
 * Shows a payment page in a WebView. The URL comes from the "payurl" intent extra and also marks
 * the first page for back navigation. Both the on-screen back button and the hardware back key
 * step back through WebView history until the current URL equals payUrl or is null, and then close
 * the activity. PayWebClient closes the activity when a navigation matches the site host. The
 * lifecycle overrides pause, resume and finally destroy the WebView, then null the field so the
 * later null checks skip it.
 */
package com.privalio.shouxiantong.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privalio.shouxiantong.BuildConfig;
import com.privalio.shouxiantong.R;

public class PayActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout activity_pay;
	private WebView activity_pay_webview;
	public Button activity_pay_back;
	
	private String payUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// If the extra is missing, payUrl is null and never equals a loaded URL, so back keeps
		// going back while any page is loaded.
		payUrl = getIntent().getStringExtra("payurl");
		
		activity_pay = (RelativeLayout) findViewById(R.id.activity_pay);
		activity_pay_webview = (WebView) findViewById(R.id.activity_pay_webview);
		activity_pay_back = (Button) findViewById(R.id.activity_pay_back);

		initWebview();

		activity_pay_back.setOnClickListener(this);
	}

	
	public void initWebview(){

		activity_pay_webview.loadUrl(payUrl);
		//滚动样式
		activity_pay_webview.setHorizontalScrollBarEnabled(false);
		activity_pay_webview.setVerticalScrollBarEnabled(false);
		activity_pay_webview.setWebViewClient(new PayWebClient());

		WebSettings webSettings = activity_pay_webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//从缓存及网络获取
		// 开启DOM storage功能
		webSettings.setDomStorageEnabled(true);
		// 开启数据库功能
		webSettings.setDatabaseEnabled(true);
		// One internal-storage directory serves as both the database path and the AppCache path.
		String dir = getFilesDir().getAbsolutePath() + "/webcache";
		Log.i("TAG", "cacheDirPath=" + dir);
		webSettings.setDatabasePath(dir);
		// 开启应用程序缓存功能(H5)
		webSettings.setAppCachePath(dir);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setSaveFormData(true);
		// Saving passwords is requested only below KitKat.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webSettings.setSavePassword(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity_pay_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}
		// Below KitKat, images start disabled so text renders first, and onPageFinished turns them
		// on once the first page completes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//只允许4.4版本以上加载图片
			webSettings.setLoadsImagesAutomatically(true);
		}else{
			webSettings.setLoadsImagesAutomatically(false);
		}
		// DEBUG parses to false in this build, so remote WebView debugging stays off.
		if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//chrome://inspect/#devices调试
			WebView.setWebContentsDebuggingEnabled(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setAcceptThirdPartyCookies(activity_pay_webview, true);
			// NEVER_ALLOW blocks plain-http subresources on an https page.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_pay_back:
				// A null URL means nothing has loaded yet, which is treated the same as being on
				// the first page.
				if (activity_pay_webview.getUrl() == null || activity_pay_webview.getUrl().equals(payUrl)) {
					finish();
				} else {
					activity_pay_webview.goBack();
				}
				break;
		}
	}

	/**
	 * super.onKeyDown is never called, and false is returned for every key, including back after
	 * it has been handled.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.i("TAG", "url:" + activity_pay_webview.getUrl());
				if(activity_pay_webview.getUrl()!=null&&!activity_pay_webview.getUrl().equals(payUrl)){
					activity_pay_webview.goBack();
				}else {
					finish();
				}
				break;
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (activity_pay_webview != null) {
			activity_pay_webview.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (activity_pay_webview != null) {
			activity_pay_webview.onResume();
		}
	}

	/**
	 * clearCache(true) also removes the disk cache. On Lollipop and above, the WebView is detached
	 * from its parent before destroy; below that, it is destroyed first and detached afterwards.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if (activity_pay_webview != null) {
			activity_pay_webview.clearCache(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (activity_pay != null) {
					activity_pay.removeView(activity_pay_webview);
				}
				activity_pay_webview.removeAllViews();
				activity_pay_webview.destroy();
			} else {
				activity_pay_webview.removeAllViews();
				activity_pay_webview.destroy();
				if (activity_pay != null) {
					activity_pay.removeView(activity_pay_webview);
				}
			}
			// Nulling the field makes the onPause and onResume checks skip a destroyed WebView.
			activity_pay_webview = null;
		}
	}

	/**
	 * Navigation and load hooks for the payment WebView.
	 */
	private class PayWebClient extends WebViewClient {
		/**
		 *  模拟一次按下和抬起, 跳回本站链接时关闭支付页
		 */
		@SuppressLint({ "Recycle", "NewApi" })
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation dispatches a synthetic down/up pair at x=1, y=0 with no meta state,
			// whether or not the load is then taken over.
			view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 0, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 0, 0));
			// This is a substring test anywhere in the URL. True cancels the WebView's own load
			// after finish(). For example, any redirect whose text contains the host closes the
			// page.
			if(url.contains("portal.example")){
				finish();
				return true;
			}else{
				// False lets the WebView load the URL itself.
				return  false;
			}
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// On Lollipop and above, every page start sleeps the calling thread for 100 ms.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This is the other half of the pre-KitKat setting: images are re-enabled after the
			// first page completes, and later pages load them normally.
			if(!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// This legacy overload stops any remaining loading of the failed page.
			view.stopLoading();
		}
	}


}
