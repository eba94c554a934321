/*
 * Carries out the user-related calls the web container makes: login state, logout, a key-value
 * store backed by JDSpUtils, an image-save toast, and back-press interception. The page calls
 * interceptGoBack to register a dialog for its current URL. The dialog is stored in
 * backInterceptDialogMap under the 16-character MD5 of that URL. When back is pressed,
 * onBackPressed looks up the current URL's key, shows the stored dialog, and tells the page
 * through androidDialogShowing. doWebViewGoBack clears the current URL's entry and then navigates
 * back. interceptGoBack and doWebViewGoBack update the map inside runOnUiThread, while
 * onBackPressed reads it on the thread that calls it.
 */
package com.jd.dh.newweb.bridge;

import android.text.TextUtils;
import android.view.View;

import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.user.UserHelper;
import com.jd.dh.common.utils.JDSpUtils;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.newweb.utils.DialogUtils;
import com.jd.dh.newweb.utils.DialogUtils.DialogEntity;
import com.jd.health.berlinlib.service.BerlinServiceManager;
import com.jd.lib.comwv.IRequestLoginCallback;
import com.jd.lib.comwv.bridge.user.UserCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.wjlogin_sdk.util.MD5;

public class OnMyUserCallback extends UserCallback {
    /**
     * Maps the MD5 of a page URL to its back dialog. A null value means "not intercepted", and
     * get() returns null for it just as it does for an absent key.
     */
    private Map<String , DialogEntity > backInterceptDialogMap = new HashMap<>();
    /**
     * Overwritten by each interceptGoBack run with the URL it last saw, and read only there.
     */
    String url = null;
    String gobackUrl = null;

    public boolean isAppLogin() {
        return UserUtils.isLogin();

    }

    public void appLogout() {
        if (mActivity != null) {
            UserHelper.logoutAndGoToLogin(mActivity, new boolean[]{false});
        }
    }

    public void onJsSaveKv(String key, String value) {
        JDSpUtils.putString(key, value);
    }

    /**
     * The value is read on the calling thread, but the script runs on the UI thread. A missing key
     * gives "", so the page's callback receives ''.
     */
    public void onJsGetVByK(String key, final String reCallbackName){
        final String  value = JDSpUtils.getString(key,"");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJdhWebFragment.loadJS("javascript:" + reCallbackName + "('" + escapeJsString(value) + "')");
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public String getVByK(String key){
        // Synchronous variant of onJsGetVByK; it returns "" when the key is absent.
        return   JDSpUtils.getString(key,"");
    }
    public void onJsDelVByK(String key){
        JDSpUtils.remove(key);
    }

    /**
     *
     * @param intercept 是否拦截
     * @param backDialogJson 弹框内容json
     */
    public void interceptGoBack(boolean intercept, String backDialogJson){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mJdhWebFragment ==null){
                    return;
                }
                WebView webView = mJdhWebFragment.getWebView();
                if(webView ==null){
                    return;
                }
                url  = webView.getUrl();
                if(TextUtils.isEmpty(url)){
                    return;
                }
                // The key comes from the exact current URL, so a registration applies only while
                // the WebView shows that same URL.
                String key = MD5.encrypt16(url);
                if(TextUtils.isEmpty(key)){
                    return;
                }
                if(!mJdhWebFragment.isActivityEnable()){
                    return;
                }
                // Passing intercept=false or empty JSON stores null for this URL, which cancels
                // any dialog registered earlier.
                if(intercept&&!TextUtils.isEmpty(backDialogJson)){
                    BackDialogBean backDialogBean = BerlinServiceManager.getInstance().getJsonParseService().parseJsonToObject(backDialogJson,BackDialogBean.class);
                    if(backDialogBean == null){
                        return;
                    }
                    // A dialog without a message or without buttons also stores null and is never
                    // shown.
                    if(TextUtils.isEmpty(backDialogBean.message)||backDialogBean.button==null||backDialogBean.button.isEmpty()){
                        backInterceptDialogMap.put(key,null);
                        return ;
                    }
                    if(backDialogBean.button.size() <=0){
                        return;
                    }
                    DialogEntity dialogEntity = new DialogEntity();
                    dialogEntity.content = backDialogBean.message;
                    // Button 0 becomes the cancel side and button 1 the confirm side. For example,
                    // [{"name":"Stay","jsMethod":"stay"},{"name":"Leave"}] shows Stay, which calls
                    // stay(), and Leave, which runs no script because jsMethod is empty.
                    dialogEntity.cancelText = backDialogBean.button.get(0).name;
                    final String leftJsMethod = backDialogBean.button.get(0).jsMethod;
                    // With a single button, confirmTxt stays unset and the confirm listener does
                    // nothing.
                    final String rightJsMethod = backDialogBean.button.size() > 1 ? backDialogBean.button.get(1).jsMethod : null;
                    if (backDialogBean.button.size() > 1) {
                        dialogEntity.confirmTxt = backDialogBean.button.get(1).name;
                    }
                    dialogEntity.cancelListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(leftJsMethod)){
                                return;
                            }
                            // The page method is called with no arguments.
                            mJdhWebFragment.loadJS("javascript:"+leftJsMethod+"()");
                        }
                    };
                    dialogEntity.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(TextUtils.isEmpty(rightJsMethod)){
                                return;
                            }
                            mJdhWebFragment.loadJS("javascript:"+rightJsMethod+"()");
                        }
                    };
                    backInterceptDialogMap.put(key,dialogEntity);
                }else {
                    backInterceptDialogMap.put(key,null);
                }

            }
        });
    }

    /**
     * The entry for the current URL is set to null rather than removed, which onBackPressed treats
     * the same as no dialog. After that, the fragment goes back.
     */
    public void  doWebViewGoBack(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               gobackUrl =  mJdhWebFragment.getWebView().getUrl();
                if(TextUtils.isEmpty(gobackUrl)){
                    return;
                }
                String key = MD5.encrypt16(gobackUrl);
                if(TextUtils.isEmpty(key)){
                    return;
                }
                if(!mJdhWebFragment.isActivityEnable()){
                    return;
                }
                //辅助添加保护
                if(backInterceptDialogMap.containsKey(key)){
                    backInterceptDialogMap.put(key,null);
                }
                mJdhWebFragment.back();
            }
        });
    }


    /**
     * JSON shape read by interceptGoBack: the dialog text plus an ordered list of buttons.
     */
    public static class BackDialogBean {

        public String message;
        public List<BackDialogButtonBean> button;
    }

    public static class BackDialogButtonBean {

        public String name;
        public String jsMethod;
    }

    /**
     * Returns true only when a dialog was found and shown, which consumes the back press. Any
     * other case returns false, and exceptions are only logged.
     */
    @Override
    public boolean onBackPressed() {
        if(mJdhWebFragment.isActivityEnable()){
            try {
                String url = mJdhWebFragment.getWebView().getUrl();
                if(!TextUtils.isEmpty(url)){
                    String key = MD5.encrypt16(url);
                    DialogEntity dialogEntity = backInterceptDialogMap.get(key);
                    if(dialogEntity!=null){
                        // The dialog is shown on the current thread. The page is then told on the
                        // UI thread that a native dialog is open.
                        DialogUtils.showDialog(mActivity,dialogEntity);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mJdhWebFragment.loadJS("javascript:androidDialogShowing()");
                            }
                        });

                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onSaveImageResult(final boolean success) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(success){
                    JdToast.toast("保存图片成功");
                }else{
                    JdToast.toast("保存图片失败");
                }
            }
        });
    }

    /**
     * Empty body: the callback is never invoked.
     */
    @Override
    public void requestLogin(IRequestLoginCallback callback) {

    }
}
