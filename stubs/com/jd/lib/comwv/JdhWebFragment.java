// Stand-in for the web container library, which can't be had: a title bar over an X5 WebView, with
// the page's JS bridges, url schemes, sign-in token, permissions and listeners as the Builder sets them.
package com.jd.lib.comwv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jd.lib.comwv.bridge.JdhBaseJsBridge;
import com.jd.lib.comwv.bridge.user.UserCallback;
import com.jd.lib.comwv.url.JdhBaseUrlScheme;
import com.jd.lib.comwv.utils.JDWebPermissionInterface;
import com.jd.lib.comwv.utils.JDWebPermissionInterface.JDWebOnPermissionRequestCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jd.wjlogin_sdk.common.WJLoginHelper;

public class JdhWebFragment extends Fragment {
    private static final int FILE_CHOOSER_REQUEST_CODE = 1001;

    private Builder builder;
    private final List<JdhBaseJsBridge> bridges = new ArrayList<>();
    private WebView webView;
    private View titleBar;
    private TextView titleView;
    private LinearLayout buttonsView;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = requireActivity();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView backView = new TextView(activity);
        backView.setText("返回");
        backView.setPadding(24, 24, 24, 24);
        backView.setOnClickListener(v -> back());
        titleView = new TextView(activity);
        buttonsView = new LinearLayout(activity);
        bar.addView(backView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(buttonsView);
        titleBar = bar;
        showOrHideNativeNavBar(builder.titleBarVisible);
        webView = new WebView(activity);
        root.addView(bar);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + builder.userAgent);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setOnLongClickListener(v -> saveLongPressedImage());
        bridges.addAll(builder.bridges);
        if (builder.defaultUserBridge) {
            bridges.add(new UserBridge());
        }
        if (builder.defaultTitleViewBridge) {
            bridges.add(new TitleViewBridge());
        }
        if (builder.defaultShareBridge) {
            bridges.add(new JdhBaseJsBridge() {
                @Override
                public String getBridgeName() {
                    return "share";
                }
            });
        }
        for (JdhBaseJsBridge bridge : bridges) {
            bridge.mActivity = activity;
            bridge.mJdhWebFragment = this;
            webView.addJavascriptInterface(bridge, bridge.getBridgeName());
        }
        builder.userCallback.mActivity = activity;
        builder.userCallback.mJdhWebFragment = this;
        loadPage();
        return root;
    }

    /** Asks the sign-in helper for the page's H5 token first when the page needs sign-in. */
    private void loadPage() {
        if (builder.needReqH5LoginToken && builder.loginHelper != null) {
            builder.loginTokenReqListener.onH5TokenReqStart();
            String token = builder.loginHelper.getH5Token();
            if (TextUtils.isEmpty(token)) {
                builder.loginTokenReqListener.onH5TokenReqNeedLogin("未登录");
                return;
            }
            builder.loginTokenReqListener.onH5TokenUrl(token);
        }
        webView.loadUrl(builder.url);
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadJS(String js) {
        webView.loadUrl(js);
    }

    public boolean isActivityEnable() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Back: the user callback may keep the page, else back() goes on. */
    public void onBackPressed() {
        if (!builder.userCallback.onBackPressed()) {
            back();
        }
    }

    public void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            requireActivity().finish();
        }
    }

    public void showOrHideNativeNavBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
        for (JdhBaseJsBridge bridge : bridges) {
            if (bridge.mActivityEventListener != null) {
                bridge.mActivityEventListener.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        }
    }

    private boolean saveLongPressedImage() {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        final String imageUrl = result.getExtra();
        builder.permissionInterface.checkStoragePermission(new JDWebOnPermissionRequestCallback() {
            @Override
            public void onGranted() {
                new Thread(() -> builder.userCallback.onSaveImageResult(saveImage(imageUrl))).start();
            }

            @Override
            public void onDenied() {
            }
        });
        return true;
    }

    private static boolean saveImage(String imageUrl) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + "_" + Uri.parse(imageUrl).getLastPathSegment());
        try (InputStream in = new URL(imageUrl).openStream()) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (builder.overrideUrl.dealUrl(view, url)) {
                return true;
            }
            String lowerUrl = url.toLowerCase(Locale.ROOT);
            for (JdhBaseUrlScheme scheme : builder.urlSchemes) {
                if (lowerUrl.startsWith(scheme.startsWithScheme().toLowerCase(Locale.ROOT))) {
                    scheme.dealUrl(url);
                    return true;
                }
            }
            if (builder.useCommonOverrideUrlLoading && (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://"))) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            builder.progressListener.onPageStarted(view);
            builder.loadStatusListener.onLoadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            builder.progressListener.onPageFinished(view);
            builder.loadStatusListener.onLoadFinish();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            builder.progressListener.onPageError(view);
            builder.loadStatusListener.onLoadError(failingUrl, description);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            builder.progressListener.onProgressChanged(view, progress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, final FileChooserParams params) {
            filePathCallback = callback;
            JDWebOnPermissionRequestCallback permissionCallback = new JDWebOnPermissionRequestCallback() {
                @Override
                public void onGranted() {
                    requireActivity().startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST_CODE);
                }

                @Override
                public void onDenied() {
                    filePathCallback = null;
                    callback.onReceiveValue(null);
                }
            };
            if (params.isCaptureEnabled()) {
                builder.permissionInterface.checkCreamaStoragePermission(permissionCallback);
            } else {
                builder.permissionInterface.checkStoragePermission(permissionCallback);
            }
            return true;
        }
    }

    /** The default user bridge: hands each page call to the UserCallback's method of that name. */
    public class UserBridge extends JdhBaseJsBridge {
        @JavascriptInterface
        public boolean isAppLogin() {
            return builder.userCallback.isAppLogin();
        }

        @JavascriptInterface
        public void appLogout() {
            builder.userCallback.appLogout();
        }

        @JavascriptInterface
        public void onJsSaveKv(String key, String value) {
            builder.userCallback.onJsSaveKv(key, value);
        }

        @JavascriptInterface
        public String getVByK(String key) {
            return builder.userCallback.getVByK(key);
        }

        @JavascriptInterface
        public void onJsGetVByK(String key, String reCallbackName) {
            builder.userCallback.onJsGetVByK(key, reCallbackName);
        }

        @JavascriptInterface
        public void onJsDelVByK(String key) {
            builder.userCallback.onJsDelVByK(key);
        }

        @JavascriptInterface
        public void interceptGoBack(boolean intercept, String backDialogJson) {
            builder.userCallback.interceptGoBack(intercept, backDialogJson);
        }

        @JavascriptInterface
        public void doWebViewGoBack() {
            builder.userCallback.doWebViewGoBack();
        }

        @Override
        public String getBridgeName() {
            return "jdhUser";
        }
    }

    /** The default title view bridge: the page sets the title and the title bar buttons. */
    public class TitleViewBridge extends JdhBaseJsBridge {
        @JavascriptInterface
        public void setTitle(final String json) {
            mActivity.runOnUiThread(() -> titleView.setText(builder.converter.parseObject(json, TitleBarTitle.class).title));
        }

        @JavascriptInterface
        public void setTitleBarButtons(final String json) {
            mActivity.runOnUiThread(() -> {
                buttonsView.removeAllViews();
                for (final TitleBarButton button : builder.converter.parseArray(json, TitleBarButton.class)) {
                    View view;
                    if (TextUtils.isEmpty(button.name)) {
                        view = new ImageView(mActivity);
                        builder.imageLoader.loadImage((ImageView) view, button.icon);
                    } else {
                        TextView textView = new TextView(mActivity);
                        textView.setText(button.name);
                        textView.setPadding(24, 24, 24, 24);
                        if (!TextUtils.isEmpty(button.icon)) {
                            builder.imageLoader.loadImageTextBg(textView, button.icon);
                        }
                        view = textView;
                    }
                    view.setOnClickListener(v -> {
                        for (TitleBarBtnClickListener listener : builder.btnClickListeners) {
                            if (listener.type().equals(button.type)) {
                                listener.click(button.messageId);
                            }
                        }
                    });
                    buttonsView.addView(view);
                }
            });
        }

        @Override
        public String getBridgeName() {
            return "titleView";
        }
    }

    public static class TitleBarTitle {
        public String title;
    }

    public static class TitleBarButton {
        public String type;
        public String name;
        public String icon;
        public String messageId;
    }

    public static class Builder {
        private String userAgent = "";
        private String url;
        private boolean needReqH5LoginToken;
        private boolean titleBarVisible;
        private boolean useCommonOverrideUrlLoading;
        private boolean defaultUserBridge;
        private boolean defaultTitleViewBridge;
        private boolean defaultShareBridge;
        private WJLoginHelper loginHelper;
        private JDWebPermissionInterface permissionInterface;
        private ImageLoaderInterface imageLoader;
        private IConverter converter;
        private IOverrideUrlLoading overrideUrl;
        private UserCallback userCallback;
        private AbsLoginTokenReqListener loginTokenReqListener;
        private AbsPageProgressListener progressListener;
        private ILoadStatusListener loadStatusListener;
        private final List<JdhBaseUrlScheme> urlSchemes = new ArrayList<>();
        private final List<JdhBaseJsBridge> bridges = new ArrayList<>();
        private final List<TitleBarBtnClickListener> btnClickListeners = new ArrayList<>();

        public static Builder get() {
            return new Builder();
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder needReqH5LoginToken(boolean needReqH5LoginToken) {
            this.needReqH5LoginToken = needReqH5LoginToken;
            return this;
        }

        public Builder isTitleBarVisible(boolean titleBarVisible) {
            this.titleBarVisible = titleBarVisible;
            return this;
        }

        public Builder addLoginHelper(WJLoginHelper loginHelper) {
            this.loginHelper = loginHelper;
            return this;
        }

        public Builder isUseCommonOverrideUrlLoading(boolean useCommonOverrideUrlLoading) {
            this.useCommonOverrideUrlLoading = useCommonOverrideUrlLoading;
            return this;
        }

        /** The status bar is the host's; the stand-in leaves it as it is. */
        public Builder statusBarTransparentEnable(boolean enable) {
            return this;
        }

        public Builder setJdWebPermissionInterface(JDWebPermissionInterface permissionInterface) {
            this.permissionInterface = permissionInterface;
            return this;
        }

        public Builder setImageLoaderInterface(ImageLoaderInterface imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setConverter(IConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder addUrlScheme(JdhBaseUrlScheme scheme) {
            urlSchemes.add(scheme);
            return this;
        }

        public Builder setOverrideUrl(IOverrideUrlLoading overrideUrl) {
            this.overrideUrl = overrideUrl;
            return this;
        }

        public Builder addJsBridge(JdhBaseJsBridge bridge) {
            bridges.add(bridge);
            return this;
        }

        public Builder addDefaultUserBridgeBridge(Activity activity) {
            defaultUserBridge = true;
            return this;
        }

        public Builder addDefaultTitleViewBridge() {
            defaultTitleViewBridge = true;
            return this;
        }

        public Builder addDefaultShareBridge() {
            defaultShareBridge = true;
            return this;
        }

        public Builder userCallback(UserCallback userCallback) {
            this.userCallback = userCallback;
            return this;
        }

        public Builder addTitleBarBtnClickListener(TitleBarBtnClickListener listener) {
            btnClickListeners.add(listener);
            return this;
        }

        public Builder addLoginTokenReqListener(AbsLoginTokenReqListener listener) {
            loginTokenReqListener = listener;
            return this;
        }

        public Builder setPageProgressListener(AbsPageProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public Builder setLoadStatusListener(ILoadStatusListener listener) {
            loadStatusListener = listener;
            return this;
        }

        public JdhWebFragment build() {
            JdhWebFragment fragment = new JdhWebFragment();
            fragment.builder = this;
            return fragment;
        }
    }
}
