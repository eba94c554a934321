/*
 * Configures and hosts a web page screen: initJdhWebBuilder turns the launching intent's extras
 * into a fragment builder and attaches permission prompts, Glide image loading, a fastjson/Gson
 * converter, handlers for specific URL prefixes, JavaScript bridges, and login-token and
 * page-progress listeners. Two bridge objects created in that builder chain are kept in fields and
 * handed this activity in onCreate. URLs under the account-risk prefix flow into
 * handleAccountRisk, which can finish the activity with a result after a token-based login. Script
 * sent back to the page goes through onH5CallBack or evaluateJavascript, and both switch to the UI
 * thread before touching the fragment's web view.
 */
package com.jd.dh.newweb;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.google.gson.Gson;
import com.jd.dh.common.AppParam;
import com.jd.dh.common.tools.permission.JdPermissions;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.utils.UserUtils;
import com.jd.dh.newweb.bridge.ActivityResultJsBridge;
import com.jd.dh.newweb.bridge.OnMyUserCallback;
import com.jd.dh.newweb.bridge.VerifyJsBridge;
import com.jd.dh.newweb.bridge.WebJsBridge;
import com.jd.dh.newweb.utils.UriUtils;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.lib.comwv.AbsLoginTokenReqListener;
import com.jd.lib.comwv.AbsPageProgressListener;
import com.jd.lib.comwv.IConverter;
import com.jd.lib.comwv.ILoadStatusListener;
import com.jd.lib.comwv.IOverrideUrlLoading;
import com.jd.lib.comwv.ImageLoaderInterface;
import com.jd.lib.comwv.JdhBaseWebActivity;
import com.jd.lib.comwv.JdhWebFragment;
import com.jd.lib.comwv.TitleBarBtnClickListener;
import com.jd.lib.comwv.url.JdhBaseUrlScheme;
import com.jd.lib.comwv.utils.JDWebPermissionInterface;
import com.weltetia.jdma.common.utils.LogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class WebActivity extends JdhBaseWebActivity {
    /**
     * Set at construction, then overwritten in onCreate and again in every onResume, so after the
     * first resume it holds the time of the latest resume rather than of creation.
     */
    private long onCreateTime = System.currentTimeMillis();
    /**
     * True only between onCreate and the next onResume. The lifecycle always runs onResume after
     * onCreate, so the flag is cleared before the user sees the page.
     */
    private boolean isFromOnCreate = false;
    /**
     * Highest progress value reported by the page-progress listener. It only grows, so a sequence
     * of 30, 80, 60 leaves it at 80.
     */
    private int finalProgress=0;
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("WebActivity>>onResume ",""+System.currentTimeMillis());
        // Resetting here makes every resume, not only the first, restart the timestamp. The flag
        // is cleared so later resumes are not treated as coming from creation.
        onCreateTime = System.currentTimeMillis();
        isFromOnCreate = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromOnCreate = true;
        onCreateTime = System.currentTimeMillis();
        LogUtil.e("WebActivity>>onCreate ",""+onCreateTime);
        // The bridge fields are assigned only inside the initJdhWebBuilder chain. The null checks
        // skip the wiring when that chain has not run by the time super.onCreate returns.
        if(webJsBridge != null){
            webJsBridge.setmWebView(this);
        }
        if(verifyJsBridge != null){
            verifyJsBridge.setmWebView(this);
        }
        // Applied after super.onCreate, so the content view set up by the base class already
        // exists when the workaround attaches to it.
        AndroidBug5497Workaround.assistActivity(this);

    }

    /**
     * Returns null both for a null package name and for a package that is not installed, so
     * callers cannot tell those two cases apart by the result.
     */
    public String getAppVersionName(String packageName) {
        try {
            if (packageName == null) {
                return null;
            }
            PackageManager packageMgr = getPackageManager();
            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, 0);
            return packageInfo != null ? packageInfo.versionName : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected JdhWebFragment.Builder initJdhWebBuilder() {

        // An intent started without extras gets an empty bundle, so every lookup below falls back
        // to its default: no login token request, an empty URL, the default user agent and a
        // hidden title bar.
        Bundle data = getIntent().getExtras();
        if (data == null) {
            data = new Bundle();
        }
        final boolean needReqH5LoginToken = data.getBoolean("needLogin", false);
        String finalUrl = data.getString("url", "");
        return JdhWebFragment.Builder.get()
                .userAgent(data.getString("ua","jdDoctor/1.9.0jdDoctor/ fixDoctorNewLogin "))
                .url(finalUrl)
                .needReqH5LoginToken(needReqH5LoginToken)
                .isTitleBarVisible(data.getBoolean("showNav", false))
                .addLoginHelper(UserUtils.getWJLoginHelper())
                .isUseCommonOverrideUrlLoading(true)
                .statusBarTransparentEnable(false)
                .setJdWebPermissionInterface(new JDWebPermissionInterface() {
                    @Override
                    public void checkStoragePermission(final JDWebOnPermissionRequestCallback jdWebOnPermissionRequestCallback) {
                        JdPermissions.with(WebActivity.this)
                                .preDialogMessage("需要拍照或从手机上传、保存照片，以此来提供您的医师资格信息、更新个人头像或者为患者提供更详细的医疗诊断")
                                .onGranted(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        jdWebOnPermissionRequestCallback.onGranted();
                                        return null;
                                    }
                                })
                                .onDenied(new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        jdWebOnPermissionRequestCallback.onDenied();
                                        JdToast.toast("请打开存储权限");
                                        return null;
                                    }
                                })
                                .request(new Pair<String, String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写设备上的照片及文件"));
                    }

                    @Override
                    public void checkCreamaStoragePermission(final JDWebOnPermissionRequestCallback jdWebOnPermissionRequestCallback) {
                        JdPermissions.with(WebActivity.this)
                                .preDialogMessage("需要拍照或从手机上传、保存照片，以此来提供您的医师资格信息、更新个人头像或者为患者提供更详细的医疗诊断")
                                .onGranted(new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        jdWebOnPermissionRequestCallback.onGranted();
                                        return null;
                                    }
                                })
                                .onDenied(new Function1<Boolean, Unit>() {
                                    @Override
                                    public Unit invoke(Boolean aBoolean) {
                                        jdWebOnPermissionRequestCallback.onDenied();
                                        JdToast.toast("请打开拍照和存储权限");
                                        return null;
                                    }
                                })
                                .request(new Pair<String, String>(Manifest.permission.CAMERA, "拍摄照片和录制视频"),
                                        new Pair<String, String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写设备上的照片及文件")
                                );
                    }
                })
                .setImageLoaderInterface(new ImageLoaderInterface() {
                    @Override
                    public void loadImage(ImageView imageView, String imageUrl) {
                        // Glide refuses to start a load for a destroyed activity and throws, so
                        // loads are skipped once this activity is finishing or gone.
                        if (!isDestroyed() && !isFinishing()){
                            Glide.with(imageView.getContext()).load(imageUrl).listener(new RequestListener<Drawable>() {
                                // Both callbacks return false, so Glide keeps its default
                                // handling: it sets the image on success and the error
                                // placeholder, if any, on failure.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(imageView);
                        }
                    }

                    @Override
                    public void loadImageTextBg(final TextView textView, String icon) {
                        // Loads the icon as a bitmap and wraps it in a BitmapDrawable so it can
                        // become the text view's background instead of being drawn as image
                        // content.
                        Glide.with(WebActivity.this).asBitmap().load(icon).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable drawable = new BitmapDrawable(WebActivity.this.getResources(), resource);
                                int paddingLeft = textView.getPaddingLeft();
                                int paddingTop = textView.getPaddingTop();
                                int paddingRight = textView.getPaddingRight();
                                int paddingBottom = textView.getPaddingBottom();
                                textView.setBackground(drawable);
                                //需要重新设置padding,setBackground会设置为0;
                                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    }
                })
                .setConverter(new IConverter() {

                    @Override
                    public <T> List<T> parseArray(String jsonValue, Class<T> clazz) {
                        // Follows the fastjson parseArray contract. Null input, the literal text
                        // null, and empty or blank input all yield null. Any other input, such as
                        // "[{\"a\":1}]", yields a filled list of clazz instances.
                        if (jsonValue == null) {
                            return null;
                        }
                        List<T> list = null;
                        DefaultJSONParser parser = new DefaultJSONParser(jsonValue, ParserConfig.global);
                        JSONLexer lexer = parser.lexer;
                        int token = lexer.token();
                        if (token == JSONToken.NULL) {
                            lexer.nextToken();
                        } else if (token != JSONToken.EOF || !lexer.isBlankInput()) {
                            list = new ArrayList<T>();
                            parser.parseArray(clazz, list);
                            // Resolves reference tasks queued during parsing into the list before
                            // it is returned.
                            parser.handleResovleTask(list);
                        }
                        parser.close();//关闭生成的DefaultJSONParser实例
                        return list;
                    }

                    @Override
                    public <T> T parseObject(String jsonValue, Class<T> clazz) {
                        // One static Gson instance is shared across calls; Gson instances hold no
                        // per-call state. A null jsonValue makes fromJson return null.
                        return WebActivity.gson.fromJson(jsonValue, clazz);
                    }
                })
                .addUrlScheme(new JdhBaseUrlScheme() {

                    @Override
                    public void dealUrl(String url) {
                        // Opens the link inside this app through the open-app router, using this
                        // activity as context.
                        BerlinOpenApp.getInstance().openApp(WebActivity.this,url);
                    }

                    @Override
                    public String startsWithScheme() {
                        // Prefix this handler is paired with; the next handler does the same for a
                        // second prefix.
                        return "openapp.jddoctor";
                    }
                })
                .addUrlScheme(new JdhBaseUrlScheme() {

                    @Override
                    public void dealUrl(String url) {
                        BerlinOpenApp.getInstance().openApp(WebActivity.this, url);
                    }

                    @Override
                    public String startsWithScheme() {
                        return "openapp.jdhealth";
                    }
                })
                .addUrlScheme(new JdhBaseUrlScheme() {

                    @Override
                    public void dealUrl(String url) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // The intent is started from the application context, not from an
                            // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                            // SINGLE_TOP reuses a target already on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppParam.application.startActivity(intent);
                        } catch (Exception e) {
                            // Failures such as no installed app for the URI are printed and
                            // swallowed, so the web page stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String startsWithScheme() {
                        return "openapp.jdmobile";
                    }
                })
                .addUrlScheme(new JdhBaseUrlScheme() {

                    @Override
                    public void dealUrl(String url) {
                        // Any URL with this prefix closes the screen; the rest of the URL is
                        // ignored.
                        WebActivity.this.finish();
                    }

                    @Override
                    public String startsWithScheme() {
                        return "closejdhapp://webview";
                    }
                })
                .addUrlScheme(new JdhBaseUrlScheme() {

                    @Override
                    public void dealUrl(String url) {
                        try {
                            // The URL is passed through UriUtils.checkWeiXinReferer before it is
                            // turned into the VIEW intent's data.
                            String urlStr = UriUtils.checkWeiXinReferer(url);
                            Intent i = new Intent();
                            i.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(urlStr);
                            i.setData(content_url);
                            // Started from this activity, so no NEW_TASK flag is needed here,
                            // unlike the handler above that uses the application context.
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public String startsWithScheme() {
                        return "weixin://";
                    }
                })
                .addUrlScheme(new JdhBaseUrlScheme() {


                    @Override
                    public void dealUrl(String url) {
                        handleAccountRisk(url);
                    }

                    @Override
                    public String startsWithScheme() {
                        return "https://account-risk.example";
                    }
                })
                .setOverrideUrl(new IOverrideUrlLoading() {
                    @Override
                    public boolean dealUrl(WebView webView, String url) {
                        // Returns false for every URL, so this hook claims none of them.
                        return false;
                    }
                })
                .addJsBridge(webJsBridge = new WebJsBridge())
                .addJsBridge(verifyJsBridge = new VerifyJsBridge())
                .addJsBridge(new ActivityResultJsBridge(this))
                .addDefaultUserBridgeBridge(this)
                .addDefaultTitleViewBridge()
                .addDefaultShareBridge()
                .userCallback(onMyUserCallback = new OnMyUserCallback())
                .addTitleBarBtnClickListener(new TitleBarBtnClickListener() {

                    @Override
                    public String type() {
                        return "share";
                    }

                    @Override
                    public void click(String messageId) {
                        if (TextUtils.isEmpty(messageId)) {
                            return;
                        }
                        BerlinOpenApp.getInstance().openApp(AppParam.application, messageId);
                    }
                })
                .addLoginTokenReqListener(new AbsLoginTokenReqListener() {

                    @Override
                    public void onH5TokenReqStart() {
                        super.onH5TokenReqStart();
                    }

                    @Override
                    public void onH5TokenUrl(String token) {
                        super.onH5TokenUrl(token);
                    }

                    @Override
                    public void onH5TokenReqNeedLogin(String errorMessage) {
                        // A login-required response sends the app's logout jump through the
                        // open-app router. onH5TokenReqFail does the same, while onH5TokenReqError
                        // does nothing.
                        BerlinOpenApp.getInstance().openApp(WebActivity.this, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"logout\",\"message\":\"user_logout\"}");
                    }

                    @Override
                    public void onH5TokenReqError(byte code, String errorMessage) {
                    }

                    @Override
                    public void onH5TokenReqFail(String errorMessage) {
                        BerlinOpenApp.getInstance().openApp(WebActivity.this, "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"logout\",\"message\":\"user_logout\"}");
                    }
                })
                .setPageProgressListener(new AbsPageProgressListener() {
                    @Override
                    public void onProgressChanged(WebView webView, int progress) {
                        super.onProgressChanged(webView, progress);
                        // Keeps the maximum rather than the latest value, so a progress drop after
                        // a redirect does not lower finalProgress.
                        if (progress>finalProgress){
                            finalProgress=progress;
                        }
                    }

                    @Override
                    public void onPageStarted(WebView webView) {
                        super.onPageStarted(webView);
                    }

                    @Override
                    public void onPageFinished(WebView webView) {
                        super.onPageFinished(webView);
                    }

                    @Override
                    public void onPageError(WebView webView) {
                        super.onPageError(webView);
                    }

                    @Override
                    public void onPassAlert(String host, String url, String path, int code) {
                        super.onPassAlert(host, url, path, code);
                    }

                    @Override
                    public void onNavJump(String url, int code) {
                        super.onNavJump(url, code);
                    }

                    @Override
                    public void onRequestResource(String url, int tms) {
                        super.onRequestResource(url, tms);
                        if(url.contains(".png")||url.contains(".gif")||url.contains(".jpg")||url.contains(".ico")
                                ||url.contains(".jpeg")){
                        }
                    }

                    @Override
                    public void onBlankScreenDetected(String url, int code) {
                        super.onBlankScreenDetected(url, code);
                    }
                })
                .setLoadStatusListener(new ILoadStatusListener() {
                    @Override
                    public void onLoadStart() {
                    }

                    @Override
                    public void onLoadFinish() {
                    }

                    @Override
                    public void onLoadError(String errorUrl, String errorDesc) {
                    }

                    @Override
                    public void onLoginStatePlanted(String token) {

                    }
                })
                ;
    }

    /**
     * Runs only for login-linking results. The query must contain the JSON fragment
     * "typelogin_in":"wjlogin" or a typelogin_in=wjlogin parameter. For example,
     * ?typelogin_in=wjlogin&status=true&safe_token=abc passes "abc" to h5BackToApp. An empty query
     * or a different typelogin_in value does nothing.
     */
    private void handleAccountRisk(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String targetKey = uri.getQuery();
        if (targetKey == null || TextUtils.isEmpty(targetKey)) {
        } else {
            if (targetKey.contains("\"typelogin_in\":\"wjlogin\"")||"wjlogin".equals(uri.getQueryParameter("typelogin_in"))) {
                String status = uri.getQueryParameter("status");
                String safeToken = uri.getQueryParameter("safe_token");
                // Both status=true and a non-empty safe_token are required. A matching link
                // without them, for example status=false, shows the account-linking failure toast
                // instead.
                if ("true".equals(status) && !TextUtils.isEmpty(safeToken)) {
                    //去自动登录
                    WJLoginHelper wjLoginHelper = UserUtils.getWJLoginHelper();
                    // When the login helper is unavailable, nothing happens and no message is
                    // shown.
                    if (wjLoginHelper != null) {
                        wjLoginHelper.h5BackToApp(safeToken, new OnCommonCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent();
                                // On success the caller receives result code 63 with an empty
                                // intent, and the screen closes.
                                setResult(63, intent);
                                WebActivity.this.finish();
                            }

                            @Override
                            public void onError(ErrorResult errorResult) {
                                // Error and failure results show the SDK's own message and keep
                                // the page open.
                                JdToast.toast(errorResult.getErrorMsg());
                            }

                            @Override
                            public void onFail(FailResult failResult) {
                                JdToast.toast(failResult.getMessage());
                            }
                        });
                    }
                } else {
                    JdToast.toast("关联账号失败");
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the hosted fragment also sees activity results, for example
        // from pickers it started; the forwarding is skipped when no fragment exists.
        if (mCommonWebViewFragment != null) {
            mCommonWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onH5CallBack(@NonNull final String js) {
        // Below KitKat the script is dropped without running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView methods must be called on the UI thread, so calls from bridge threads are
            // posted there. The script runs through loadUrl, as a javascript: URL would.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebView webView = mCommonWebViewFragment.getWebView();
                    if (webView != null) {
                        webView.loadUrl(js);
                    }
                }
            });
        }
    }

    private WebJsBridge webJsBridge;
    private VerifyJsBridge verifyJsBridge;
    /**
     * Shared by every instance of this activity and used by the converter's parseObject.
     */
    private static final Gson gson = new Gson();

    /**
     * Assigned in the builder chain when the callback is registered with userCallback, and left
     * public so other code can reach it.
     */
    public OnMyUserCallback onMyUserCallback;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String buildMemoryInfoString() {
        try {
            long maxMemory = Runtime.getRuntime().maxMemory();
            // Converts bytes to megabytes with a floating divide, for example 268435456 bytes to
            // 256.0.
            float maxMB = (float) (maxMemory * 1.0 / (1024 * 1024));
            long totalMemory = Runtime.getRuntime().totalMemory();
            float totalMB = (float) (totalMemory * 1.0 / (1024 * 1024));
            long freeMemory = Runtime.getRuntime().freeMemory();
            float freeMB = (float) (freeMemory * 1.0 / (1024 * 1024));
            // Produces text such as "max:256.00Mb, total:64.00Mb, free:12.50Mb". Any exception
            // returns null instead of a partial string.
            return "max:" + formatMegabytes(maxMB) +
                    ", total:" + formatMegabytes(totalMB) +
                    ", free:" + formatMegabytes(freeMB);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 格式化内存数值
     *
     * @param megabytes Mb
     */
    private String formatMegabytes(float megabytes) {
        try {
            // Uses the default locale, so the decimal separator follows the device, for example
            // "256,00Mb" in locales that use a comma.
            return String.format(Locale.getDefault(), "%.2fMb", megabytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void evaluateJavascript(@NotNull final String js){
        // Posted to the UI thread for the same reason as onH5CallBack, but it has no API-level
        // check, and the page's return value is only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = mCommonWebViewFragment.getWebView();
                if (webView != null) {
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.e("==>>>evaluateJavascript","js-->>"+js+" onReceiveValue: "+value);

                        }
                    });
                }
            }


        });

    }

    private void addRes(String imageUrl, int i) {
    }

}
