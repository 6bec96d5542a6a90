/*
 * Main screen of the app: onCreate binds the views, has InitWebMod set up the WebView and its page
 * bridge, shows the guide pager through InitNavMod while the stored first-start flag is still
 * true, and starts a version check when the application reports a network. The guide's entry
 * button clears that flag. The version check hands the server's reply to AnalysisData on the UI
 * thread.
 */
package com.privalio.shouxiantong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privalio.shouxiantong.R;
import com.privalio.shouxiantong.model.InitNavMod;
import com.privalio.shouxiantong.model.InitWebMod;
import com.privalio.shouxiantong.utils.AnalysisData;
import com.privalio.shouxiantong.utils.SharedUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Public so InitWebMod and the tests can reach the views directly; all of them are null until
	 * onCreate binds them.
	 */
	public WebView activity_main_webview;
	public RelativeLayout activity_main_navigation;
	public ViewPager activity_main_pager;
	public Button activity_main_ingress;

	public InitWebMod initWebMod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		activity_main_webview = (WebView) findViewById(R.id.activity_main_webview);
		activity_main_navigation = (RelativeLayout) findViewById(R.id.activity_main_navigation);
		activity_main_pager = (ViewPager) findViewById(R.id.activity_main_pager);
		activity_main_ingress = (Button) findViewById(R.id.activity_main_ingress);

		// Must come after the findViewById calls, because initWebView reads activity_main_webview.
		initWebMod = new InitWebMod(this);
		initWebMod.initWebView();

		//首次启动显示引导页
		if (SharedUtils.getShared("IsFirst", true)) {
			new InitNavMod(this).initNavigation();
		}
		activity_main_ingress.setOnClickListener(this);

		//检查新版本
		if (baseApp.netState) {
			// netState is read once here, so a start without a network skips the check for the
			// life of this activity.
			getNewCode();
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_main_ingress:
				activity_main_navigation.setVisibility(View.GONE);
				// Storing false makes the check in onCreate skip the guide on every later start.
				SharedUtils.putShared(false);
				break;
		}
	}

	/**
	 * 获取最新版本信息
	 */
	private void getNewCode(){
		Request request = new Request.Builder().url(CODEURL).build();
		// enqueue runs these callbacks on an OkHttp worker thread; a failed request is only logged
		// and is not retried.
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("TAG", "获取版本信息失败:" + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read here, off the UI thread, because reading it blocks on the
				// network; only the finished string crosses to the UI thread for parsing.
				final String result = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AnalysisData(MainActivity.this).getNewCode(result);
					}
				});
			}
		});
	}

	/**
	 * 分享
	 */
	public void showShare(String title, String imgUrl, String value, String qqUrl, String wxUrl){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, value + " " + wxUrl);
		startActivity(Intent.createChooser(intent, title));
	}

}
