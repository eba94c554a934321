/*
 * Tests WebProxyActivity against a local gateway. Each test instance starts its own ColorGateway
 * and points the color.gateway property at it. The screen asks the gateway for a link, then either
 * opens WebActivity with it or toasts and finishes. Responses arrive on other threads, so tests
 * wait with Screens.waitFor before asserting.
 */
package com.jd.dh.newweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.ColorGateway;

@RunWith(RobolectricTestRunner.class)
public class WebProxyActivityTest {
    private final ColorGateway gateway;

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh gateway; the property
     * is set before any screen builds its service.
     */
    public WebProxyActivityTest() throws Exception {
        gateway = new ColorGateway();
        System.setProperty("color.gateway", gateway.baseUrl());
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /**
     * A null bundle leaves the intent without extras, which is one of the wrong-parameter cases.
     */
    private static WebProxyActivity start(Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(WebProxyActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheShopUrlFromTheGateway() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("type", "innerShopping");
        extras.putBoolean("showNav", true);
        WebProxyActivity activity = start(extras);
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The loading dialog showed its fixed message and is already dismissed.
        assertEquals("正在处理...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gateway.baseUrl() + "shop?UserAgent=jdDoctor&scheme=jdDoctor", next.getStringExtra("url"));
        // type and showNav are passed on to WebActivity unchanged, along with the link.
        assertEquals("innerShopping", next.getStringExtra("type"));
        assertTrue(next.getBooleanExtra("showNav", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCallsToastAndClose() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("type", "innerShopping");
        // Adding "old/" to the base moves the call under /old/, which the gateway refuses. The
        // toast then shows the gateway's message naming that path.
        System.setProperty("color.gateway", gateway.baseUrl() + "old/");
        WebProxyActivity refused = start(extras);
        Screens.waitFor(refused::isFinishing);
        assertEquals("接口不存在: /old/jdd_doctorBenefitsShop_getKuDouH5Link", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the gateway stopped the call cannot connect, so the failure is an I/O error and the
        // network message appears.
        gateway.stop();
        System.setProperty("color.gateway", gateway.baseUrl());
        WebProxyActivity unreachable = start(extras);
        Screens.waitFor(unreachable::isFinishing);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongParametersToastAndClose() {
        Bundle noType = new Bundle();
        noType.putString("url", "https://page.test/");
        Bundle unknownType = new Bundle();
        unknownType.putString("type", "outerShopping");
        // No extras, a url without a type, and an unknown type all toast the parameter error and
        // finish at once, without waiting.
        for (Bundle extras : new Bundle[]{null, noType, unknownType}) {
            // The toast record is cleared each round, so a stale toast from the previous case
            // cannot satisfy the assertion.
            ShadowToast.reset();
            WebProxyActivity activity = start(extras);
            assertEquals("参数错误，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
