/*
 * 替身(stand-in): 极光推送客户端 cn.jpush.android.api.JPushInterface 在此无法获取,
 * 推送服务不在本项目中重建。本类只提供 BaseApplication 调用的两个方法, 仅打日志。
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		Log.i("JPush", "setDebugMode:" + debug);
	}

	public static void init(Context context) {
		// Only logs here, while the real JPushInterface.init starts the push service.
		Log.i("JPush", "init:" + context.getPackageName() + " debug:" + debugMode);
	}
}
