/*
 * 替代品(replacement): okhttputils 的 com.zhy.http.okhttp.OkHttpUtils 在此无法获取。
 * 本类只保存 BaseApplication 交给它的 OkHttpClient, 并交给应用的下载代码(应用自己用 okhttp3 发请求)。
 */
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static OkHttpClient okHttpClient;

	public static void initClient(OkHttpClient client) {
		okHttpClient = client;
	}

	public static OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}
}
