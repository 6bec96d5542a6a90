/*
 * Launcher rather than an assertion test: it asks the package manager for the app's launch intent,
 * builds whichever activity that intent names, and prints the resulting state. The built activity
 * is cast to MainActivity, so the run fails if the launcher entry ever names another class.
 */
package com.privalio.shouxiantong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 启动器: 在 Robolectric 中从桌面启动意图打开应用, 并打印主界面内容。 mvn -B test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent's component by name, so the manifest's launcher
		// entry decides what gets built.
		MainActivity main = (MainActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Drains the main looper so that UI work posted during start-up has run before anything is
		// printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("启动: " + launch.getComponent().flattenToShortString()
				+ " netState=" + app.netState + " versionCode=" + app.versionCode);
		System.out.println("WebView 加载: " + shadowOf(main.activity_main_webview).getLastLoadedUrl());
		System.out.println("JS 接口 android: " + shadowOf(main.activity_main_webview).getJavascriptInterface("android"));
		System.out.println("引导页显示: " + (main.activity_main_navigation.getVisibility() == View.VISIBLE));
	}
}
