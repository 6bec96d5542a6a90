/*
 * A static wrapper over one private preferences file that stores the first-launch flag. It is
 * opened once in the static initializer, so BaseApplication's context must exist first.
 */
package com.privalio.shouxiantong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privalio.shouxiantong.application.BaseApplication;

public class SharedUtils {
    private static SharedPreferences sharedPreferences;
    static {
        sharedPreferences = BaseApplication.getContext().getSharedPreferences("IsFirst", Context.MODE_PRIVATE);
    }
    /**存储数据*/
    public static void putShared(boolean isFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IsFirst", isFirst);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
    /**获取数据*/
    public static boolean getShared(String key,boolean defValue) {
        return sharedPreferences.getBoolean(key,defValue);
    }

}
