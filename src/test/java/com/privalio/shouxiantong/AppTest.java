/*
 * Robolectric tests of application start-up, the main screen's WebView setup and the first-start
 * guide. Every test reads the same BaseApplication instance that Robolectric creates for it. The
 * network tests rewrite the shadow ConnectivityManager through setNet. The guide test controls the
 * stored first-start flag directly through SharedUtils.
 */
package com.privalio.shouxiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.application.BaseApplication;
import com.privalio.shouxiantong.utils.JsUtils;
import com.privalio.shouxiantong.utils.SharedUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 应用启动、主界面、首次启动引导页 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The cast relies on the manifest declaring BaseApplication; Robolectric runs its onCreate
	 * before each test.
	 */
	private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	@Test
	public void appStartReadsNetVersionAndBuildsClient() {
		// Start-up is expected to have found a network under Robolectric's default connectivity,
		// read versionCode 1, and registered a client with 10-second connect and read timeouts.
		assertTrue(app.netState);
		assertEquals(1, app.versionCode);
		assertEquals(10000, OkHttpUtils.getOkHttpClient().connectTimeoutMillis());
		assertEquals(10000, OkHttpUtils.getOkHttpClient().readTimeoutMillis());
	}

	@Test
	public void netStateFallsBackToMobileThenNone() {
		setNet(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		setNet(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		assertTrue(app.isNetOk());
		setNet(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		assertFalse(app.isNetOk());
		// 无移动网络模块的设备(只有 Wi-Fi 的平板)
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(app.isNetOk());
	}

	/**
	 * Builds a NetworkInfo whose DetailedState matches the plain state, so both views of the
	 * connection agree; the 0 is the subtype and true marks the network as available.
	 */
	private void setNet(int type, NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
	}

	@Test
	public void mainScreenLoadsPortalWithBridge() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		WebView web = main.activity_main_webview;
		assertEquals(null, main.getActionBar());
		assertEquals(main.URL, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof JsUtils);
		// A plain WebViewClient returns false, meaning the WebView loads the link itself instead
		// of handing it to another app.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wx.portal.example/app/#/home"));
	}

	@Test
	public void guideShowsOnFirstStartOnly() {
		// Forces the first-start state regardless of what an earlier run stored.
		SharedUtils.putShared(true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE, main.activity_main_navigation.getVisibility());
		// Three guide pages; the entry button is visible only on the last one (index 2) and hides
		// again when the user pages back.
		assertEquals(3, main.activity_main_pager.getAdapter().getCount());
		assertTrue(main.activity_main_pager.getChildAt(0) instanceof ImageView);
		assertEquals(View.GONE, main.activity_main_ingress.getVisibility());
		main.activity_main_pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, main.activity_main_ingress.getVisibility());
		main.activity_main_pager.setCurrentItem(1);
		assertEquals(View.GONE, main.activity_main_ingress.getVisibility());
		main.activity_main_pager.setCurrentItem(2);
		// Clicking the entry button hides the guide and stores false. A second activity then skips
		// InitNavMod entirely, which the missing pager adapter proves.
		main.activity_main_ingress.performClick();
		assertEquals(View.GONE, main.activity_main_navigation.getVisibility());

		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.GONE, again.activity_main_navigation.getVisibility());
		assertSame(null, again.activity_main_pager.getAdapter());
	}
}
