/*
 * Exposes native features to web pages as JavaScript interface methods under the bridge name "dh".
 * Pages can read app and doctor info, use the cache, close or open windows, show or hide the
 * native bar, and start bank-card verification. The cache methods parse JSON params with Gson and
 * call WebViewCacheManager. They reply by calling the page function named in funcKey through
 * activity.onH5CallBack, so setmWebView must run before them. The class uses two activity
 * references: the activity field set here and the inherited mActivity. The bank verification
 * result comes back through ActivityResultJsBridge, which matches BANK_VERIFY_REQUEST_CODE.
 */
package com.jd.dh.newweb.bridge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.dh.common.AppParam;
import com.jd.dh.common.PrivateDomainConfig;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.ActivityManagerUtil;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.newweb.WebActivity;
import com.jd.dh.newweb.data.OpenInNewWindowEntry;
import com.jd.dh.newweb.data.WebCacheCallbackEntity;
import com.jd.dh.newweb.data.WebCacheEntity;
import com.jd.dh.newweb.data.WebCacheGetCallbackEntity;
import com.jd.dh.newweb.data.WebCacheGetEntity;
import com.jd.dh.newweb.dto.WebViewCacheManager;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.lib.comwv.bridge.JdhBaseJsBridge;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import java.util.List;

/**
 * Description: JS和Android原生交互的接口
 */
public class WebJsBridge extends JdhBaseJsBridge {
    /**
     * Null until setmWebView is called. pop2IM and the cache methods use it without a null check.
     */
    protected WebActivity activity;

    public WebJsBridge() {

    }

    public void setmWebView(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取应用信息
     *
     * @return
     */
    @JavascriptInterface
    public String getAppInfo() {
        // Produces JSON such as {"packName":…,"versionCode":"…","versionName":…,"type":"android"}.
        // The version fields are skipped if the package lookup throws NameNotFoundException, and
        // versionCode is sent as a string.
        JsonObject jsonObject = new JsonObject();
        String packageName = AppParam.application.getPackageName();
        jsonObject.addProperty("packName", packageName);
        try {
            jsonObject.addProperty("versionCode", String.valueOf(AppParam.application.getPackageManager().getPackageInfo(packageName, 0).versionCode));
            jsonObject.addProperty("versionName", AppParam.application.getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        jsonObject.addProperty("type", "android");
        return jsonObject.toString();
    }

    /**
     * 回到IM
     */
    @JavascriptInterface
    public void pop2IM() {
        activity.finish();
    }

    /**
     * 设置app缓存
     */
    @JavascriptInterface
    public void setAppCache(String params) {
        // funcKey names the page callback, isPersist picks which store the cache manager uses, and
        // data is the object to save.
        WebCacheEntity entity = new Gson().fromJson(params, WebCacheEntity.class);
        String callFunc = entity.funcKey;
        boolean isPersist = entity.isPersist;
        JSONObject data = entity.data;


        WebCacheCallbackEntity callbackEntity;
        // Result codes: -1 for no data, -2 when saveCache returns false, and 0 for success.
        if (data == null) {
            callbackEntity = new WebCacheCallbackEntity(-1, "data 为空");
        } else {
            boolean result = WebViewCacheManager.getInstance().saveCache(data, isPersist);
            callbackEntity = result ? new WebCacheCallbackEntity(0, "成功") : new WebCacheCallbackEntity(-2, "保存失败");
        }
        // The Gson JSON of the result is placed inside single quotes as the only argument to the
        // page function.
        String callString = "javascript:" + callFunc + "('" + new Gson().toJson(callbackEntity) + "')";
        activity.onH5CallBack(callString);
    }

    /**
     * 设置app缓存
     */
    @JavascriptInterface
    public void setJddCache(String params) {
        // Alias with the same params and callback behaviour.
        setAppCache(params);
    }

    /**
     * 获取app缓存
     */
    @JavascriptInterface
    public void getAppCache(String params) {
        WebCacheGetEntity entity = new Gson().fromJson(params, WebCacheGetEntity.class);
        String callFunc = entity.funcKey;
        boolean isPersist = entity.isPersist;
        List<String> keyArr = entity.keyArr;

        WebCacheGetCallbackEntity callbackEntity;
        // A null or empty key list returns -1 with an empty object, and a null result from the
        // cache manager returns -2. Both use the same failure text.
        if (keyArr == null || keyArr.size() == 0) {
            callbackEntity = new WebCacheGetCallbackEntity(-1, "获取缓存失败", new JSONObject());
        } else {
            JSONObject result = WebViewCacheManager.getInstance().getCache(keyArr, isPersist);
            callbackEntity = result == null ? new WebCacheGetCallbackEntity(-2, "获取缓存失败", new JSONObject()) : new WebCacheGetCallbackEntity(0, "成功", result);

        }
        String callString = "javascript:" + callFunc + "('" + new Gson().toJson(callbackEntity) + "')";
        activity.onH5CallBack(callString);
    }

    /**
     * 获取app缓存
     */
    @JavascriptInterface
    public void getJddCache(String params) {
        getAppCache(params);
    }

    /**
     * 删除app缓存
     */
    @JavascriptInterface
    public void delAppCache(String params) {
        WebCacheGetEntity entity = new Gson().fromJson(params, WebCacheGetEntity.class);
        String callFunc = entity.funcKey;
        boolean isPersist = entity.isPersist;
        List<String> keyArr = entity.keyArr;


        WebCacheCallbackEntity callbackEntity;
        if (keyArr == null || keyArr.size() == 0) {
            callbackEntity = new WebCacheCallbackEntity(-1, "删除缓存失败");
        } else {
            // The outcome of delCache is not checked, so any non-empty key list reports 0.
            WebViewCacheManager.getInstance().delCache(keyArr, isPersist);
            callbackEntity = new WebCacheCallbackEntity(0, "成功");

        }
        String callString = "javascript:" + callFunc + "('" + new Gson().toJson(callbackEntity) + "')";
        activity.onH5CallBack(callString);
    }

    /**
     * 删除app缓存
     */
    @JavascriptInterface
    public void delJddCache(String params) {
        delAppCache(params);
    }

    /**
     * 关闭该webActivity
     */
    @JavascriptInterface
    public void toClose(String fromActivity) {
        // Closes the current activity first, then, if a name is given, finishes the stacked
        // activity with that name through ActivityManagerUtil.
        mActivity.finish();
        if (!TextUtils.isEmpty(fromActivity)) {
            ActivityManagerUtil.finishStackActivityByName(fromActivity);
        }
    }

    /**
     * 获取医生信息
     */
    @JavascriptInterface
    public String getDoctorInfo() {
        DocInfoEntity entity = null;
        // The lookup runs only when activity is set. Otherwise, or when the lookup returns null,
        // an empty DocInfoEntity is used. In every case pin is overwritten with the current login
        // pin, so the JSON always carries at least that field.
        if (activity != null) {
            entity = DoctorInfoManager.getInstance().getDoctorInfo(mActivity, UserUtils.getWJLoginHelper().getPin());
        }
        if (entity == null) {
            entity = new DocInfoEntity();
        }
        entity.pin = UserUtils.getWJLoginHelper().getPin();
        return new Gson().toJson(entity);
    }

    /**
     * 新开webview
     */
    @JavascriptInterface
    public void openInNewWindow(String params) {
        OpenInNewWindowEntry entry = new Gson().fromJson(params, OpenInNewWindowEntry.class);
        if (entry == null || mActivity == null) {
            return;
        }
        // A URL beginning with "openApp" is handed to BerlinOpenApp. Any other URL opens a new
        // WebActivity with login required and the native bar shown.
        if (entry.url.startsWith("openApp")) {
            BerlinOpenApp.getInstance().openApp(mActivity, entry.url);
        } else {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("url", entry.url);
            try {
                // The ua extra is a leading space, the prefix, "/", and the version name. If the
                // lookup fails, only the version is dropped and the text ends with "/".
                intent.putExtra("ua", " " + PrivateDomainConfig.WEBVIEW_UA_PREFIX + "/" +
                        AppParam.application.getPackageManager().
                                getPackageInfo(AppParam.application.getPackageName(), 0).versionName);
            } catch (Exception e) {
                intent.putExtra("ua", " " + PrivateDomainConfig.WEBVIEW_UA_PREFIX + "/");
            }
            intent.putExtra("needLogin", true);
            intent.putExtra("showNav", true);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 隐藏原生导航栏
     */
    @JavascriptInterface
    public void hideNativeNavBar(String param) {
        // The fragment change is posted to the UI thread because it alters views. A null fragment
        // at run time is skipped.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mJdhWebFragment != null) {
                        mJdhWebFragment.showOrHideNativeNavBar(false);
                    }
                }
            });

        }
    }

    /**
     * 显示原生导航栏
     */
    @JavascriptInterface
    public void showNativeNavBar(String param) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mJdhWebFragment != null) {
                        mJdhWebFragment.showOrHideNativeNavBar(true);
                    }
                }
            });
        }
    }

    /**
     * True when there is no activity or it is finishing.
     */
    public boolean activityDestroyed() {
        return mActivity == null || mActivity.isFinishing();
    }


    /**
     * Shared with ActivityResultJsBridge, which uses it to pick this request's result out of
     * onActivityResult.
     */
    public static final int BANK_VERIFY_REQUEST_CODE = 2002;
    /**
     * 银行卡验证
     */
    @JavascriptInterface
    public void startBankCardVerify(){
        if(mActivity !=null){
            // Nothing is returned here. The outcome arrives later via onActivityResult and is
            // forwarded to the page by ActivityResultJsBridge.
            DeepLinkDispatch.startActivityForResult(mActivity, "jingdong://bundle-verify/BankCardProxyVerifyActivity",null,BANK_VERIFY_REQUEST_CODE);
        }
    }

    @Override
    public String getBridgeName() {
        return "dh";
    }
}
