package com.jd.dh.newweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void opensThePageWithItsUserAgent() {
        Intent intent = new Intent().putExtra("url", "https://page.test/a").putExtra("ua", " probe/1");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView x5 = ((com.jd.lib.comwv.JdhWebFragment) activity.getSupportFragmentManager().getFragments().get(0)).getWebView();
        ShadowWebView shadow = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals("https://page.test/a", shadow.getLastLoadedUrl());
        assertTrue(x5.getSettings().getUserAgentString().endsWith(" probe/1"));
    }
}
