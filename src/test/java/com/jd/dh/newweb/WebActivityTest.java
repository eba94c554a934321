/*
 * Drives WebActivity through its WebView shadow. Each test opens the screen with Screens.open,
 * then plays the page's part by calling the WebViewClient, WebChromeClient or script bridges
 * directly. It then checks loaded urls, started intents, toasts and dialogs. Intents are read from
 * the application's shadow, and asynchronous work is awaited with Screens.waitFor.
 */
package com.jd.dh.newweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.jd.dh.common.AppParam;
import com.jd.lib.comwv.JdhWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Returns what the client answers for a link; true means the screen handled the url itself.
     */
    private static boolean link(WebActivity activity, String url) {
        ShadowWebView page = Screens.page(activity);
        return page.getWebViewClient().shouldOverrideUrlLoading(
                Screens.view(activity), url);
    }

    /**
     * Takes and removes the next recorded start, or returns null when there is none, so each call
     * sees a new one.
     */
    private static Intent nextStarted() {
        return shadowOf(AppParam.application).getNextStartedActivity();
    }

    @Test
    public void opensThePageWithItsUserAgentAndNoTitleBar() {
        WebActivity activity = Screens.open("https://page.test/a", false, false);
        assertEquals("https://page.test/a", Screens.page(activity).getLastLoadedUrl());
        assertTrue(Screens.fragment(activity).getWebView().getSettings().getUserAgentString().endsWith(" test/1"));
        ViewGroup root = (ViewGroup) Screens.fragment(activity).getView();
        // The fragment's first child is the title bar, which is hidden when showNav is false.
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
        // AndroidBug5497Workaround sized the content to the window at the first layout.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // MATCH_PARENT is -1; the workaround replaces it with a pixel height.
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
    }

    @Test
    public void pageThatNeedsSignInLoadsOnlyForASignedInUser() {
        WebActivity signedOut = Screens.open("https://page.test/login", true, false);
        // When signed out, nothing loads and the started intent's data carries user_logout.
        assertNull(Screens.page(signedOut).getLastLoadedUrl());
        assertTrue(nextStarted().getDataString().contains("user_logout"));

        Screens.signIn("doc1");
        WebActivity signedIn = Screens.open("https://page.test/login", true, false);
        assertEquals("https://page.test/login", Screens.page(signedIn).getLastLoadedUrl());
    }

    @Test
    public void urlSchemesReachTheirHandlers() {
        WebActivity activity = Screens.open("https://page.test/", false, false);
        // The first url differs in case from the others, so the scheme match must cover mixed
        // case. Each url starts ACTION_VIEW with the url unchanged.
        for (String url : new String[]{"openApp.jdDoctor://virtual?x=1", "openapp.jdhealth://a", "openapp.jdmobile://b"}) {
            assertTrue(link(activity, url));
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
        assertTrue(link(activity, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1&Referer=weixin://wap", nextStarted().getDataString());

        // Ordinary links also return true, since the screen loads them itself in the same view.
        assertTrue(link(activity, "https://page.test/next"));
        assertEquals("https://page.test/next", Screens.page(activity).getLastLoadedUrl());

        assertTrue(link(activity, "closejdhapp://webview"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountRiskSignsBackInOrToastsWhy() {
        // Same host and typelogin_in=wjlogin as the failing link, but with status=true. It
        // finishes the screen with result 63 only for a signed-in user; otherwise it toasts.
        String risk = "https://account-risk.example/back?typelogin_in=wjlogin&status=true&safe_token=t1";
        WebActivity activity = Screens.open("https://page.test/", false, false);
        link(activity, "https://account-risk.example/back?typelogin_in=wjlogin&status=false");
        assertEquals("关联账号失败", ShadowToast.getTextOfLatestToast());
        link(activity, risk);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Screens.signIn("doc1");
        link(activity, risk);
        assertEquals(63, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Stub file-chooser parameters for images; capture decides whether the camera permission is
     * asked as well.
     */
    private static WebChromeClient.FileChooserParams chooser(boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
    }

    /** Answers the explanation dialog, then the system's permission screen. */
    private static String[] answerPermissions(WebActivity activity, int result) {
        // The latest dialog is the explanation, and its message must hold the storage permission's
        // description.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("读写设备上的照片及文件"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the fragment transaction and the permission request run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric records the permission request as an activity started for result, with the
        // names in EXTRA_REQUEST_PERMISSIONS_NAMES.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every permission gets the same answer, so PERMISSION_DENIED here denies them all.
        java.util.Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void pickingAFileAsksForPermissionsFirst() {
        WebActivity activity = Screens.open("https://page.test/", false, false);
        ShadowWebView page = Screens.page(activity);
        android.webkit.WebView view = Screens.view(activity);
        // Starts as an empty array, so a later null proves the callback ran with null.
        Uri[][] picked = {new Uri[0]};
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;

        page.getWebChromeClient().onShowFileChooser(view, callback, chooser(false));
        // A denial toasts and still answers the page, with null.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("请打开存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(picked[0]);

        page.getWebChromeClient().onShowFileChooser(view, callback, chooser(true));
        // With capture enabled, CAMERA is the first permission requested.
        assertEquals(Manifest.permission.CAMERA, answerPermissions(activity, PackageManager.PERMISSION_GRANTED)[0]);
        ShadowActivity.IntentForResult chooserIntent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooserIntent.intent.getAction());
        // Once permission is granted the chooser starts, and its returned data uri reaches the
        // page as the first element.
        shadowOf(activity).receiveResult(chooserIntent.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0][0]);
    }

    @Test
    public void titleBarButtonsSetByThePageShowAndOpenTheirMessage() throws Exception {
        // A 4×4 PNG file serves as a local icon for the second button.
        File icon = File.createTempFile("icon", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(icon));
        WebActivity activity = Screens.open("https://page.test/", false, true);
        JdhWebFragment.TitleViewBridge titleView = Screens.bridge(activity, "titleView");
        titleView.setTitle("{\"title\":\"标题\"}");
        // The first button has text and a messageId; the second has only an icon.
        titleView.setTitleBarButtons("[{\"type\":\"share\",\"name\":\"分享\",\"messageId\":\"openapp.jddoctor://msg/1\"},"
                + "{\"type\":\"share\",\"icon\":\"" + icon.toURI() + "\"}]");
        // In the title bar, child 1 is the title text and child 2 holds the buttons in the order
        // given.
        LinearLayout bar = (LinearLayout) ((ViewGroup) Screens.fragment(activity).getView()).getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("标题", ((TextView) bar.getChildAt(1)).getText().toString());
        ViewGroup buttons = (ViewGroup) bar.getChildAt(2);
        assertEquals("分享", ((TextView) buttons.getChildAt(0)).getText().toString());
        ImageView iconView = (ImageView) buttons.getChildAt(1);
        // Glide loads the icon off the main thread, so the test pumps the looper until the
        // drawable arrives.
        Screens.waitFor(() -> iconView.getDrawable() != null);
        Glide.tearDown();
        assertNotNull(iconView.getDrawable());
        iconView.performClick();
        // A button without a messageId opens nothing.
        assertNull(nextStarted());
        buttons.getChildAt(0).performClick();
        assertEquals("openapp.jddoctor://msg/1", nextStarted().getDataString());
    }

    @Test
    public void backGoesThroughThePageHistoryThenCloses() {
        WebActivity activity = Screens.open("https://page.test/2", false, false);
        // Two history entries sit on the shadow. The first back press goes back once; after that
        // the shadow reports no more history, so the second press finishes the screen.
        Screens.page(activity).pushEntryToHistory("https://page.test/1");
        Screens.page(activity).pushEntryToHistory("https://page.test/2");
        activity.onBackPressed();
        assertEquals(1, Screens.page(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressListenerKeepsTheHighestProgress() throws Exception {
        WebActivity activity = Screens.open("https://page.test/", false, false);
        android.webkit.WebView view = Screens.view(activity);
        Screens.page(activity).getWebChromeClient().onProgressChanged(view, 70);
        // A lower report after a higher one must not lower finalProgress.
        Screens.page(activity).getWebChromeClient().onProgressChanged(view, 30);
        // finalProgress is private, so reflection reads it.
        Field finalProgress = WebActivity.class.getDeclaredField("finalProgress");
        finalProgress.setAccessible(true);
        assertEquals(70, finalProgress.getInt(activity));
    }

    @Test
    public void evaluatesScriptAndTellsAppVersions() {
        WebActivity activity = Screens.open("https://page.test/", false, false);
        activity.evaluateJavascript("document.title");
        assertEquals("document.title", Screens.page(activity).getLastEvaluatedJavascript());
        // The version name comes from the package manager: "1.0" for this package under the test
        // setup, and null for an unknown or null package name.
        assertEquals("1.0", activity.getAppVersionName(activity.getPackageName()));
        assertNull(activity.getAppVersionName("no.such.app"));
        assertNull(activity.getAppVersionName(null));
    }
}
