package com.jd.dh.newweb.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.jd.dh.common.AppParam;
import com.jd.dh.newweb.R;
import com.jd.dh.newweb.Screens;
import com.jd.dh.newweb.WebActivity;
import com.jd.lib.comwv.JdhWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OnMyUserCallbackTest {
    private final WebActivity activity = Screens.open("https://page.test/form", false, false);
    private final JdhWebFragment.UserBridge user = Screens.bridge(activity, "jdhUser");

    @Test
    public void tellsSignInAndSignsOut() {
        assertFalse(user.isAppLogin());
        Screens.signIn("doc1");
        assertTrue(user.isAppLogin());
        user.appLogout();
        assertFalse(user.isAppLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storesAnswersAndRemovesValues() {
        user.onJsSaveKv("k", "it's");
        assertEquals("it's", user.getVByK("k"));
        user.onJsGetVByK("k", "cb");
        assertEquals("javascript:cb('it\\u0027s')", Screens.page(activity).getLastLoadedUrl());
        user.onJsDelVByK("k");
        assertEquals("", user.getVByK("k"));
    }

    @Test
    public void interceptedBackShowsThePagesDialog() {
        user.interceptGoBack(true, "{\"message\":\"放弃编辑？\",\"button\":[{\"name\":\"放弃\",\"jsMethod\":\"leave\"},"
                + "{\"name\":\"继续\",\"jsMethod\":\"stay\"}]}");
        WebView view = Screens.view(activity);
        view.loadUrl("https://page.test/next");
        user.interceptGoBack(true, "{\"message\":\"离开？\",\"button\":[{\"name\":\"好\",\"jsMethod\":\"ok\"}]}");
        view.loadUrl("https://page.test/form");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("javascript:androidDialogShowing()", Screens.page(activity).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("放弃编辑？", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("放弃", ((TextView) dialog.findViewById(R.id.tvCancle)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("javascript:stay()", Screens.page(activity).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
        view.loadUrl("https://page.test/form");
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancle).performClick();
        assertEquals("javascript:leave()", Screens.page(activity).getLastLoadedUrl());
    }

    @Test
    public void backGoesOnWhenThePageStopsIntercepting() {
        user.interceptGoBack(true, "{\"message\":\"\",\"button\":[]}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        WebActivity second = Screens.open("https://page.test/form", false, false);
        JdhWebFragment.UserBridge secondUser = Screens.bridge(second, "jdhUser");
        secondUser.interceptGoBack(true, "{\"message\":\"m\",\"button\":[{\"name\":\"n\",\"jsMethod\":\"j\"}]}");
        secondUser.doWebViewGoBack();
        assertTrue(second.isFinishing());
    }

    @Test
    public void savesALongPressedImage() throws Exception {
        shadowOf(AppParam.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = File.createTempFile("image", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ShadowWebView page = Screens.page(activity);
        WebView view = Screens.view(activity);

        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image.toURI().toString()));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());

        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image.toURI() + ".gone"));
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
    }
}
