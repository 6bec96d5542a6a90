/*
 * Calls the JsUtils object the same way the page would, taking the instance registered on the
 * WebView under "android", and checks the intents and toasts that result. start builds a fresh
 * MainActivity before each test. next pops the next intent that activity started, giving null when
 * there is none. The pay tests then drive PayActivity's history, back handling and URL
 * interception.
 */
package com.privalio.shouxiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.activity.PayActivity;
import com.privalio.shouxiantong.utils.JsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 页面通过 android 接口调用: 分享、拨号、短信、清缓存、支付页 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

	private MainActivity main;
	private JsUtils android;

	@Before
	public void start() {
		main = Robolectric.setupActivity(MainActivity.class);
		android = (JsUtils) shadowOf(main.activity_main_webview).getJavascriptInterface("android");
	}

	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void shareOpensChooser() {
		android.AppToJSShareDate("标题", "http://img", "内容", "http://qq", "http://wx");
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("内容 http://wx", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void takePhoneDialsTrimmedOrWarns() {
		// The number is trimmed, so "  10086 " dials tel:10086. A blank number starts nothing and
		// shows a toast instead.
		android.takePhone("  10086 ");
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:10086"), dial.getData());
		android.takePhone("  ");
		assertNull(next());
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendMessageOpensSms() {
		android.sendMessage("10086");
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:10086"), sms.getData());
	}

	@Test
	public void clearWebClearsCacheAndHistoryOnUiThread() throws Exception {
		// Called from a separate thread, as the page's calls are. join and then idling the main
		// looper let the posted clearing run; without the idle neither flag would be set yet.
		Thread page = new Thread(android::clearWeb);
		page.start();
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(main.activity_main_webview).wasClearCacheCalled());
		assertTrue(shadowOf(main.activity_main_webview).wasClearHistoryCalled());
	}

	@Test
	public void payPageOpensGoesBackAndCloses() {
		// payByWeb must start PayActivity carrying the URL. The activity is then built from that
		// captured intent, so the extra travels the real path, and it must refuse mixed content.
		android.payByWeb("https://pay.example/order/1");
		Intent intent = next();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		WebView web = pay.findViewById(R.id.activity_pay_webview);
		assertEquals("https://pay.example/order/1", shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

		// With a history entry to return to, both the on-screen back button and the back key go
		// back one page instead of closing the activity.
		shadowOf(web).pushEntryToHistory("https://pay.example/order/1");
		navigate(web, "https://pay.example/order/1/confirm");
		pay.activity_pay_back.performClick();
		assertEquals("https://pay.example/order/1", web.getUrl());
		navigate(web, "https://pay.example/order/1/confirm");
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("https://pay.example/order/1", web.getUrl());
		assertFalse(pay.isFinishing());

		// An unrelated URL is left to the WebView and the activity stays open; the portal's
		// "#/paid" URL is intercepted and closes the pay page.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://bank.example/pay"));
		assertFalse(pay.isFinishing());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wx.portal.example/app/#/paid"));
		assertTrue(pay.isFinishing());
	}

	/**
	 * Adds the URL to the shadow history as well as loading it, so goBack has a page to return to.
	 */
	private void navigate(WebView web, String url) {
		shadowOf(web).pushEntryToHistory(url);
		web.loadUrl(url);
	}

	/**
	 * Opens PayActivity directly with the "payurl" extra and no back history.
	 */
	private PayActivity pay() {
		return Robolectric.buildActivity(PayActivity.class,
				new Intent(main, PayActivity.class).putExtra("payurl", "https://pay.example/order/1")).setup().get();
	}

	@Test
	public void payBackButtonAndKeyCloseOnPayUrl() {
		PayActivity pay = pay();
		pay.activity_pay_back.performClick();
		assertTrue(pay.isFinishing());
		pay = pay();
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pay.isFinishing());
	}
}
