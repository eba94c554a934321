package com.jd.dh.newweb.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jd.dh.common.AppParam;
import com.jd.dh.newweb.Screens;
import com.jd.dh.newweb.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {
    private final WebActivity activity = Screens.open("https://page.test/", false, false);
    private final WebJsBridge dh = Screens.bridge(activity, "dh");

    /** The JSON that the last javascript:cb('…') call handed the page. */
    private JSONObject answer(String callback) {
        String url = Screens.page(activity).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + callback + "('"));
        return JSON.parseObject(url.substring(callback.length() + 13, url.length() - 2));
    }

    @Test
    public void tellsAppInfo() {
        JSONObject info = JSON.parseObject(dh.getAppInfo());
        assertEquals("com.jd.dh.newweb", info.getString("packName"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("1", info.getString("versionCode"));
        assertEquals("android", info.getString("type"));
    }

    @Test
    public void closesThisAndNamedScreens() {
        WebActivity other = Screens.open("https://page.test/other", false, false);
        WebJsBridge otherDh = Screens.bridge(other, "dh");
        assertFalse(otherDh.activityDestroyed());
        dh.toClose("WebActivity");
        assertTrue(activity.isFinishing());
        assertTrue(otherDh.activityDestroyed());

        WebActivity third = Screens.open("https://page.test/3", false, false);
        Screens.<WebJsBridge>bridge(third, "dh").pop2IM();
        assertTrue(third.isFinishing());
    }

    @Test
    public void keepsCacheInMemoryAndPersisted() {
        dh.setAppCache("{\"funcKey\":\"saved\",\"isPersist\":false,\"data\":{\"m1\":\"v\",\"m2\":{\"n\":2}}}");
        assertEquals(0, answer("saved").getIntValue("code"));
        dh.getAppCache("{\"funcKey\":\"got\",\"isPersist\":false,\"keyArr\":[\"m1\",\"m2\",\"p1\"]}");
        JSONObject data = answer("got").getJSONObject("data");
        assertEquals("v", data.getString("m1"));
        assertEquals(2, data.getJSONObject("m2").getIntValue("n"));
        assertFalse(data.containsKey("p1"));
        dh.delAppCache("{\"funcKey\":\"deleted\",\"isPersist\":false,\"keyArr\":[\"m1\"]}");
        assertEquals(0, answer("deleted").getIntValue("code"));
        dh.getAppCache("{\"funcKey\":\"got\",\"isPersist\":false,\"keyArr\":[\"m1\",\"m2\"]}");
        assertEquals("[\"m2\"]", JSON.toJSONString(answer("got").getJSONObject("data").keySet()));

        dh.setJddCache("{\"funcKey\":\"saved\",\"isPersist\":true,\"data\":{\"p1\":[1,true]}}");
        assertEquals(0, answer("saved").getIntValue("code"));
        dh.getJddCache("{\"funcKey\":\"got\",\"isPersist\":true,\"keyArr\":[\"p1\",\"m2\"]}");
        com.alibaba.fastjson.JSONArray p1 = answer("got").getJSONObject("data").getJSONArray("p1");
        assertEquals(1, p1.getIntValue(0));
        assertEquals(true, p1.get(1));
        dh.delJddCache("{\"funcKey\":\"deleted\",\"isPersist\":true,\"keyArr\":[\"p1\"]}");
        dh.getJddCache("{\"funcKey\":\"got\",\"isPersist\":true,\"keyArr\":[\"p1\"]}");
        assertTrue(answer("got").getJSONObject("data").isEmpty());
    }

    @Test
    public void cacheCallsWithoutDataOrKeysAnswerMinusOne() {
        dh.setAppCache("{\"funcKey\":\"saved\"}");
        assertEquals(-1, answer("saved").getIntValue("code"));
        dh.getAppCache("{\"funcKey\":\"got\",\"keyArr\":[]}");
        assertEquals(-1, answer("got").getIntValue("code"));
        dh.delAppCache("{\"funcKey\":\"deleted\"}");
        assertEquals(-1, answer("deleted").getIntValue("code"));
    }

    @Test
    public void tellsTheSignedInDoctorsInfo() {
        assertEquals("{}", dh.getDoctorInfo());
        Screens.signIn("doc1");
        AppParam.application.getSharedPreferences("doctor_info", Context.MODE_PRIVATE).edit()
                .putString("doc1", "{\"name\":\"王医生\"}").commit();
        JSONObject info = JSON.parseObject(dh.getDoctorInfo());
        assertEquals("doc1", info.getString("pin"));
        assertEquals("王医生", info.getString("name"));
    }

    @Test
    public void opensNewWindows() {
        dh.openInNewWindow("{\"url\":\"openApp.jdDoctor://virtual?x=1\"}");
        assertEquals("openApp.jdDoctor://virtual?x=1", shadowOf(activity).getNextStartedActivity().getDataString());
        dh.openInNewWindow("{\"url\":\"https://page.test/new\",\"title\":\"t\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://page.test/new", intent.getStringExtra("url"));
        assertEquals(" jdDoctor/1.0", intent.getStringExtra("ua"));
        assertTrue(intent.getBooleanExtra("needLogin", false));
        assertTrue(intent.getBooleanExtra("showNav", false));
    }

    @Test
    public void hidesAndShowsTheNavBar() {
        View bar = ((ViewGroup) Screens.fragment(activity).getView()).getChildAt(0);
        dh.showNativeNavBar("{}");
        assertEquals(View.VISIBLE, bar.getVisibility());
        dh.hideNativeNavBar("{}");
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void bankCardResultReachesThePage() {
        dh.startBankCardVerify();
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebJsBridge.BANK_VERIFY_REQUEST_CODE, verify.requestCode);
        assertEquals("jingdong://bundle-verify/BankCardProxyVerifyActivity", verify.intent.getDataString());
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_OK, new Intent().putExtra("bankVerify", "a'b"));
        assertEquals("javascript:getBankCardInfo('a\\u0027b')", Screens.page(activity).getLastLoadedUrl());
    }
}
