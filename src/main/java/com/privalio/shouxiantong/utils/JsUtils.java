/*
 * A bridge exposed to pages in the activity's WebView. Each @JavascriptInterface method lets page
 * script start a native action on MainActivity: sharing, opening the dialer or SMS composer,
 * clearing the web cache, or opening PayActivity. The annotation is what makes a public method
 * reachable from script.
 */
package com.privalio.shouxiantong.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.activity.PayActivity;

public class JsUtils {
    private MainActivity mainActivity;
    public JsUtils(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }
    //分享功能
    @JavascriptInterface
    public void AppToJSShareDate(String title,String imgUrl,String value,String qqUrl,String wxUrl){
        mainActivity.showShare(title,imgUrl,value,qqUrl,wxUrl);
        Log.i("TAG", "title" + title + "imgUrl" + imgUrl + "value" + value + "valueUrl" + qqUrl + "," + wxUrl);
    }
    //拨号功能
    @JavascriptInterface
    public void takePhone(String num){
        // A null or blank number shows a toast instead. Otherwise the trimmed number fills the
        // dialer through ACTION_DIAL, which opens the dialer without placing the call.
        if (num!= null && num.trim().length() > 0) {
            // 拨出电话
            Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num.trim()));
            // NEW_TASK lets the dialer start as its own task.
            phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.startActivity(phoneintent);
        } else {
            mainActivity.showToast("电话号码不能为空", Toast.LENGTH_SHORT);
        }
    }
    //发送短信
    @JavascriptInterface
    public void sendMessage(String num){
        Uri smsToUri = Uri.parse("smsto:" + num);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // An empty body opens the composer with no prefilled text, addressed to num.
        sendIntent.putExtra("sms_body", "");
        mainActivity.startActivity(sendIntent);
    }
    //这里一定要将这个方法标记成Public!
    @JavascriptInterface
    public void clearWeb() {
        mainActivity.initWebMod.clearWebViewCache();
    }

    @JavascriptInterface
    public void payByWeb(String url) {
        Intent intent = new Intent(mainActivity, PayActivity.class);
        // Passes the URL supplied by the page to PayActivity under the key "payurl".
        intent.putExtra("payurl", url);
        mainActivity.startActivity(intent);
    }
}
