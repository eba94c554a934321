/*
 * A runner for manual launches: it builds the intent from system properties, starts
 * WebProxyActivity against a local gateway or WebActivity otherwise, and prints the loaded url,
 * the next started intent and the latest toast.
 */
package com.jd.dh.newweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jd.dh.common.AppParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gateway.ColorGateway;

/**
 * Not a test: starts the screen that -Dscreen names with the extras given as -Durl, -Dua,
 * -DneedLogin, -DshowNav, -Dtype, and prints what it did (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        for (String key : new String[]{"url", "ua", "needLogin", "showNav", "type"}) {
            String value = System.getProperty(key);
            if ("true".equals(value) || "false".equals(value)) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (value != null) {
                intent.putExtra(key, value);
            }
        }
        if ("WebProxyActivity".equals(System.getProperty("screen"))) {
            ColorGateway gateway = new ColorGateway();
            // The property is set before the activity is built, since ColorHttpUtils reads it each
            // time it creates a service.
            System.setProperty("color.gateway", gateway.baseUrl());
            WebProxyActivity activity = Robolectric.buildActivity(WebProxyActivity.class, intent).setup().get();
            // The proxy screen gets its answer on another thread, so waitFor pumps the looper
            // until the screen finishes or about 5 s pass.
            Screens.waitFor(activity::isFinishing);
            gateway.stop();
        } else {
            WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            System.out.println("loaded: " + Screens.page(activity).getLastLoadedUrl());
        }
        Intent next = shadowOf(AppParam.application).getNextStartedActivity();
        System.out.println("opened: " + (next == null ? null : next.toUri(0)));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
