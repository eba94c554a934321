/*
 * Hands the result of the bank-card verification screen back to the web page. The constructor
 * registers the bridge as its own activity event listener, so results reach onActivityResult. Only
 * RESULT_OK results with WebJsBridge.BANK_VERIFY_REQUEST_CODE are handled. The returned text is
 * escaped and passed to the page's getBankCardInfo function through the web activity.
 */
package com.jd.dh.newweb.bridge;

import android.app.Activity;
import android.content.Intent;

import com.jd.dh.newweb.WebActivity;
import com.jd.lib.comwv.ActivityEventListener;
import com.jd.lib.comwv.bridge.JdhBaseJsBridge;

public class ActivityResultJsBridge extends JdhBaseJsBridge implements ActivityEventListener {
    private WebActivity webActivity;
    public ActivityResultJsBridge(WebActivity activity){
        webActivity = activity;
        this.setActivityEventListener(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == WebJsBridge.BANK_VERIFY_REQUEST_CODE) {
            if (webActivity != null) {
                // A null Intent gives "". A missing extra makes getStringExtra return null, and
                // String.valueOf turns that into the text "null", so the page receives
                // getBankCardInfo('null').
                String bankVerify = String.valueOf(data != null ? data.getStringExtra("bankVerify") : "");
                String callbackMethod = "javascript:getBankCardInfo('" + escapeJsString(bankVerify) + "')";
                webActivity.onH5CallBack(callbackMethod);
            }
        }
    }

    private static String escapeJsString(String value) {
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

    @Override
    public String getBridgeName() {
        return "webActivityResult";
    }

}
