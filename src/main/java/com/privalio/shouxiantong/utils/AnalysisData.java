/*
 * Parses the server's version-check reply and decides whether to offer or force an update.
 * getNewCode reads the flag. Only when the flag is "Y" does it copy the data.appList fields into a
 * NetCodeInfo, store that on the activity, and compare the major release with the installed
 * version code. If any key is missing, the JSONException is printed and the method returns with no
 * update action.
 */
package com.privalio.shouxiantong.utils;

import com.privalio.shouxiantong.activity.MainActivity;
import com.privalio.shouxiantong.been.NetCodeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisData {
    private MainActivity mainActivity;
    public AnalysisData(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }
    public void getNewCode(String result) {
        NetCodeInfo netCodeInfo=new NetCodeInfo();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            netCodeInfo.setFlag(jsonObject.getString("flag"));
            // Any flag other than "Y" skips everything silently. getString throws rather than
            // returning null, so equals is reached only with a real value.
            if (netCodeInfo.getFlag().equals("Y")) {
                jsonObject =jsonObject.getJSONObject("data");
                JSONObject jsonList=jsonObject.getJSONObject("appList");
                netCodeInfo.setCreatedate(jsonList.getString("createdate"));
                netCodeInfo.setMajorRelease(jsonList.getString("majorRelease"));
                netCodeInfo.setModifydate(jsonList.getString("modifydate"));
                netCodeInfo.setDownloadUrl(jsonList.getString("downloadUrl"));
                netCodeInfo.setAttachedId(jsonList.getString("attachedId"));
                netCodeInfo.setAppType(jsonList.getString("appType"));
                netCodeInfo.setMinorVersion(jsonList.getString("minorVersion"));
                netCodeInfo.setId(jsonList.getString("id"));
                netCodeInfo.setRequireUpdate(jsonList.getString("requireUpdate"));
                mainActivity.netCodeInfo=netCodeInfo;
                // The major release is parsed as a float and truncated. "3.0" becomes 3, so
                // versionCode 2 takes the update path, while "2.9" becomes 2 and does not.
                if(mainActivity.baseApp.versionCode<(int) Float.parseFloat(netCodeInfo.getMajorRelease())){
                    // requireUpdate "0" asks the user through the download dialog, "1" starts the
                    // download at once, and any other value does nothing.
                    if(netCodeInfo.getRequireUpdate().equals("0")){
                        mainActivity.ShowDialog("发现新版本，是否下载",mainActivity.dialogDownNew);
                    }else if(netCodeInfo.getRequireUpdate().equals("1")){
                        mainActivity.downNewCode(netCodeInfo.getDownloadUrl());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
