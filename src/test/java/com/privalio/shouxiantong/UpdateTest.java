/*
 * Tests the version check and download against a MockWebServer. start points CODEURL at the server
 * before the activity is set up, so onCreate's request reaches it. The first queued response
 * answers the version check, and any further ones serve the APK download. waitFor keeps idling the
 * main looper, because OkHttp's callbacks arrive on worker threads and post their results to the
 * UI thread.
 */
package com.privalio.shouxiantong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.privalio.shouxiantong.activity.MainActivity;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 版本检查、下载与安装 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private final MockWebServer server = new MockWebServer();
	/**
	 * Arbitrary bytes that only need to round-trip; a test compares them with the saved file.
	 */
	private final byte[] apk = {'P', 'K', 3, 4, 1, 2};

	@After
	public void stop() throws Exception {
		server.shutdown();
	}

	/**
	 * Builds a version reply in which only flag, majorRelease and requireUpdate vary; downloadUrl
	 * always points at this server's /new.apk.
	 */
	private String code(String flag, String majorRelease, String requireUpdate) {
		return "{\"flag\":\"" + flag + "\",\"data\":{\"appList\":{\"createdate\":\"2026-12-01\",\"majorRelease\":\""
				+ majorRelease + "\",\"modifydate\":\"2026-12-01\",\"downloadUrl\":\"" + server.url("/new.apk")
				+ "\",\"attachedId\":\"7\",\"appType\":\"android\",\"minorVersion\":\"0\",\"id\":\"9\",\"requireUpdate\":\""
				+ requireUpdate + "\"}}}";
	}

	private MainActivity start(String body, MockResponse... then) throws Exception {
		server.enqueue(new MockResponse().setBody(body));
		for (MockResponse response : then) {
			server.enqueue(response);
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Set on the created but not yet started activity, because the request goes out during
		// onCreate inside setup().
		controller.get().CODEURL = server.url("/portal/rest/appversion/latest/1").toString();
		MainActivity main = controller.setup().get();
		// Confirms that the check reached the server and removes it from the queue, so a later
		// takeRequest sees only the download.
		assertEquals("/portal/rest/appversion/latest/1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
		return main;
	}

	private void waitFor(Callable<Boolean> done) throws Exception {
		// Polls at most 250 times at 20 ms apiece, about 5 seconds, idling the main looper each
		// time; the final assert fails if the condition never became true.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private void waitForDialog(String message) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	private void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newerVersionAsksThenDownloads() throws Exception {
		// Release "2.0" with requireUpdate "0" against versionCode 1 must ask first and download
		// /new.apk only after OK.
		start(code("Y", "2.0", "0"), new MockResponse().setBody(new okio.Buffer().write(apk)));
		waitForDialog("发现新版本，是否下载");
		clickOk();
		assertEquals("/new.apk", server.takeRequest(5, TimeUnit.SECONDS).getPath());
	}

	@Test
	public void requiredUpdateDownloadsAndInstalls() throws Exception {
		// requireUpdate "1" downloads without asking, so the install prompt is the only dialog.
		// The file must hold exactly the served bytes and sit in getExternalFilesDir(null).
		MainActivity main = start(code("Y", "2", "1"), new MockResponse().setBody(new okio.Buffer().write(apk)));
		waitForDialog("下载完成，是否安装");
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertArrayEquals(apk, Files.readAllBytes(main.newApk.toPath()));
		assertEquals(main.getExternalFilesDir(null), main.newApk.getParentFile());

		clickOk();
		// The install intent is read from the application, and FLAG_ACTIVITY_NEW_TASK must be set;
		// it carries the file Uri and the APK MIME type.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(main.newApk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void noNewerVersionOrFlagNDoesNothing() throws Exception {
		// Release "1" equals versionCode 1, and flag "N" rejects the reply, so neither case may
		// show a dialog or request the download. The same server serves both rounds in order.
		for (String body : new String[] {code("Y", "1", "1"), code("N", "2", "1")}) {
			start(body);
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertNull(server.takeRequest(100, TimeUnit.MILLISECONDS));
		}
	}

	@Test
	public void failedDownloadShowsToast() throws Exception {
		// A 404 on a required download must end in a "下载失败" toast with no dialog.
		start(code("Y", "2", "1"), new MockResponse().setResponseCode(404));
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
