/*
 * Sets up process-wide state once at startup. It stores a static application Context, records a
 * one-time network check in netState and installs a shared OkHttp client with 10-second connect
 * and read timeouts into OkHttpUtils. It also reads the installed versionCode and initialises
 * JPush in debug mode. netState keeps the startup result, while isNetOk returns a fresh check on
 * each call.
 */
package com.privalio.shouxiantong.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application{

	/**
	 * 作为全局的上下文
	 */
	private static Context context;

	public boolean netState = false;

	public int versionCode = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		netState = isNetOk();
		// This must run before any OkHttpUtils.getOkHttpClient use, such as
		// BaseActivity.downNewCode.
		initNet();
		
		// 版本号
		try {
			// If the package lookup fails, versionCode keeps its default of 0.
			versionCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			Log.i("TAG", "versionCode:"+versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//jpush
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	public static Context getContext() {
		return context;
	}


	/**
	 *
	 * @return true 联网 false 不联网
	 */
	public boolean isNetOk(){

		// The result starts true and drops to false only when neither Wi-Fi nor mobile reports
		// CONNECTED.
		boolean pingFlag = true;

		ConnectivityManager connectivityManager =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State wifi =
				connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		if(wifi.equals(NetworkInfo.State.CONNECTED)) {
			Log.i("TAG", "wifi联网");
		}else{
			// Mobile is checked only when Wi-Fi is not connected; its info may be null on devices
			// without a mobile network type, hence the null check.
			NetworkInfo gprs =
					connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(gprs != null && gprs.getState().equals(NetworkInfo.State.CONNECTED)){
				Log.i("TAG", "数据联网");
			}else{
				Log.i("TAG", "无网络连接");
				pingFlag = false;
			}
		}

		return pingFlag;
	}

	private void initNet(){
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10000L, TimeUnit.MILLISECONDS)
				.readTimeout(10000L, TimeUnit.MILLISECONDS)
				.build();
		OkHttpUtils.initClient(okHttpClient);
	}

}
