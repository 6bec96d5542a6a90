/*
 * Base activity that hides the title bar, keeps a typed reference to the application object and
 * runs an in-app update flow through a confirmation dialog. ShowDialog's positive button acts on
 * its type: dialogDownNew downloads from netCodeInfo's download URL, and dialogInstallNew installs
 * newApk. downNewCode streams the response into newApk on an OkHttp worker thread, then returns to
 * the UI thread to ask about installing. So installNewCode is reached only after a finished
 * download, and every download failure ends in a short toast.
 */
package com.privalio.shouxiantong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.privalio.shouxiantong.application.BaseApplication;
import com.privalio.shouxiantong.been.NetCodeInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class BaseActivity extends Activity{

	public BaseApplication baseApp;
	public String URL = "https://wx.portal.example/app/#/login";
	//版本号
	public String CODEURL="http://ts.portal.example/portal/rest/appversion/latest/1";
	//下载最新apk
	public final int dialogDownNew = 1;
	public final int dialogInstallNew = 2;
	public NetCodeInfo netCodeInfo = null;
	/**
	 * Written by downNewCode and read by installNewCode; it stays null until a download starts.
	 */
	public File newApk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The cast holds only if the application class is BaseApplication; otherwise it throws
		// ClassCastException.
		baseApp = (BaseApplication) getApplication();
	}


	/**
	 * 显示提示消息
	 */
	public void showToast(String msg,int type){
		toast = Toast.makeText(BaseActivity.this, msg, type);
		toast.show();
	}

	Toast toast;

	/**
	 * 确认对话框(下载或安装新版本)
	 */
	AlertDialog confirmDialog;
	/**
	 * The positive button reads netCodeInfo for dialogDownNew, so that field must be set before
	 * this type is shown. Any type other than the two constants just closes the dialog.
	 */
	public void ShowDialog(String str,final int type){
		confirmDialog = new AlertDialog.Builder(BaseActivity.this).setTitle("提示")
				.setMessage(str)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(type){
							case dialogDownNew:
								downNewCode(netCodeInfo.getDownloadUrl());
								break;
							case dialogInstallNew:
								installNewCode();
								break;
						}
						confirmDialog.cancel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirmDialog.cancel();
					}
				}).create(); // 创建对话框
		confirmDialog.show(); // 显示对话框
	}

	/**
	 * 下载新版本apk到newApk, 完成后询问是否安装
	 */
	public void downNewCode(String url){
		// The file name is fixed, so each download overwrites the previous package in the app's
		// external files directory.
		newApk = new File(getExternalFilesDir(null), "shouxiantong.apk");
		Request request = new Request.Builder().url(url).build();
		// enqueue runs both callbacks off the UI thread, which is why every outcome is posted back
		// with runOnUiThread.
		OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				downFailed();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A non-2xx status becomes an IOException, so it takes the same failure path
					// as write errors.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// try-with-resources closes the sink, flushing the buffered bytes before the
					// install prompt appears.
					try (BufferedSink sink = Okio.buffer(Okio.sink(newApk))) {
						sink.writeAll(response.body().source());
					}
				} catch (IOException e) {
					downFailed();
					// Returning skips the install prompt, and the finally block still closes the
					// response.
					return;
				} finally {
					response.close();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowDialog("下载完成，是否安装", dialogInstallNew);
					}
				});
			}
		});
	}

	private void downFailed(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast("下载失败", Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 安装新版本
	 */
	public void installNewCode(){
		// Hands the file Uri to the system as an APK view request; NEW_TASK starts the installer
		// in its own task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(newApk), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
