/*
 * Helpers that launch WebActivity under Robolectric and reach from it down through its
 * JdhWebFragment to the platform WebView and that view's shadow. Tests read loaded urls and
 * registered script bridges from the shadow. signIn and waitFor set up the login state and let
 * answers from other threads arrive.
 */
package com.jd.dh.newweb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jd.dh.common.AppParam;
import com.jd.lib.comwv.JdhWebFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/** Starts the web screen as the app does and reaches its page. */
public final class Screens {
    public static WebActivity open(String url, boolean needLogin, boolean showNav) {
        // The ua value is what WebActivityTest expects at the end of the user agent; setup() takes
        // the activity through create, start and resume.
        Intent intent = new Intent().putExtra("url", url).putExtra("ua", " test/1")
                .putExtra("needLogin", needLogin).putExtra("showNav", showNav);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    public static JdhWebFragment fragment(WebActivity activity) {
        return (JdhWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The platform WebView that the X5 WebView wraps under Robolectric. */
    public static android.webkit.WebView view(WebActivity activity) {
        return (android.webkit.WebView) fragment(activity).getWebView().getView();
    }

    public static ShadowWebView page(WebActivity activity) {
        return shadowOf(view(activity));
    }

    @SuppressWarnings("unchecked")
    public static <T> T bridge(WebActivity activity, String name) {
        return (T) page(activity).getJavascriptInterface(name);
    }

    public static void signIn(String pin) {
        // commit writes synchronously, so a screen opened next already sees the pin.
        AppParam.application.getSharedPreferences("wjlogin", Context.MODE_PRIVATE).edit().putString("pin", pin).commit();
    }

    /** Runs the main looper until the condition holds, for answers from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about 5 s. On timeout it returns without failing, and
        // the caller's assertion reports the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
