/*
 * Runs a full-screen game page inside a FastWebView and links the page to the login flow through a
 * set of native methods. onCreate sets up the window and the splash dialog, configures the WebView
 * so that matching requests are served from APK assets and cached, and then loads the game URL.
 * Page script calls the WebAppInterface methods (exposed as "Android") and sendResource (exposed
 * as "Performance"); each call moves onto the main thread before it touches views or login state.
 * Login runs doSDKLogin, then SDKLogin, then setUser and finally httpLogin, whose response is
 * handed to the page through JSBridge. Failures go through loginFail and relogin. State is shared
 * through static fields on User and Config, which JSBridge's *CallJS methods push to the page.
 */
package com.privomex.lhcs;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.privomex.lhcs.bridge.IJSBridge;
import com.privomex.lhcs.bridge.JSBridge;
import com.privomex.lhcs.manager.LogManager;
import com.privomex.lhcs.manager.VersionManager;
import com.privomex.lhcs.receiver.BatteryReceiver;
import com.privomex.lhcs.utils.HttpUtils;
import com.privomex.lhcs.utils.NetworkUtils;
import com.privomex.lhcs.utils.StringUtils;
import com.privomex.lhcs.utils.VirtualMachineUtils;
import com.privomex.webview.FastWebView;
import com.privomex.webview.WebResource;
import com.privomex.webview.config.CacheConfig;
import com.privomex.webview.config.DefaultMimeTypeFilter;
import com.privomex.webview.config.FastCacheMode;
import com.privomex.webview.cookie.CookieInterceptor;
import com.privomex.webview.offline.Chain;
import com.privomex.webview.offline.ResourceInterceptor;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IJSBridge so that JSBridge, once this activity is registered as its callback in
 * onCreate, can send JSON to the page through evaluateJS(JSONObject).
 */
public class MainActivity extends Activity implements IJSBridge {

    /**
     * Created in onCreate and used afterwards by lifecycle callbacks, JS calls and loginFail. Only
     * onDestroy checks it for null, so every other use assumes onCreate has finished.
     */
    private FastWebView webView;
    private static String TAG = "MainActivity_WebView";

    /**
     * Uptime taken just before the WebView is built; onReceivedTitle subtracts it to log how long
     * the page stays blank.
     */
    private long startTime;
    private long initStartTime;

    /**
     * Null until checkBattery first runs, and registered in that same step, so a non-null value
     * means "registered". onDestroy relies on this to unregister exactly once.
     */
    private BatteryReceiver batteryReceiver;
    private VersionManager versionManager;
    private LogManager logManager;

    /**
     * Shared by the health callback, the JS-ready handlers and httpLogin, which all write tips
     * into it; it is dismissed only when the page reports J2A_CodeReady.
     */
    public SplashDialog mSplashDialog;  //全屏弹窗

    /**
     * View whose visible window frame is measured on every layout pass, which lets keyboard-driven
     * size changes reach the page.
     */
    private View mChildOfContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because it calls requestFeature and Android rejects that
        // once content has been added.
        GameAdapterBefore();

        // Loaded before the WebView exists because shouldInterceptRequest asks versionManager
        // which paths ship as assets, and that can happen as soon as the first request goes out.
        versionManager=new VersionManager(this);
        versionManager.loadVersion();
        Log.d(TAG, "GameAdapter: 版本管理初始化完成");

        logManager=new LogManager();

        mSplashDialog = new SplashDialog(MainActivity.this);

        // Marks the health notice as finished before trying login, so the useHealth gate in
        // doSDKLogin now lets the call through.
        mSplashDialog.setOnHealthCallback(new SplashDialog.OnHealthCallback() {
            @Override
            public void onHealthShown() {
                // 在健康忠告显示结束后的回调中执行登录逻辑
                Log.d(TAG, "健康忠告已显示");

                User.healthSuccess=true;

                doSDKLogin();//选择是否执行sdk登录
            }
        });

        // With the health notice on, login waits for its callback. Without it, the splash is shown
        // and login starts from J2A_JSReady instead.
        if(Config.useHealth){
            mSplashDialog.showHealth();//显示健康忠告
        }else{
            mSplashDialog.showSplash();
        }

        mSplashDialog.showLoadingTips();

        // Registration comes before the page loads so that JSBridge's calls back into evaluateJS
        // have a target.
        JSBridge.getInstance().setCallback(this);

        //获取键盘弹出高度
        mChildOfContent=((FrameLayout) findViewById(android.R.id.content)).getChildAt(0);
        // setContentView has not run yet at this point, so the content frame may have no child.
        // The code then falls back to the frame itself; both report the same window frame to
        // checkUsableHeight.
        if (mChildOfContent==null){
            mChildOfContent = findViewById(android.R.id.content);
        }
        // Fires on every global layout, including keyboard show and hide, so the usable size is
        // re-measured and sent to the page repeatedly, not just once.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkUsableHeight();
            }
        });

        startTime=SystemClock.uptimeMillis();
        initStartTime=SystemClock.uptimeMillis();

        webView = new FastWebView(this);
        webView.setWebChromeClient(new MonitorWebChromeClient());
        setContentView(webView);

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        // Network images stay blocked until onPageFinished lifts the block, so the first load
        // fetches markup and scripts first.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  // true表示支持js执行
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);      // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 禁用缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setBlockNetworkImage(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 页面加载完成后恢复网络图片加载
                WebSettings webSettings = view.getSettings();
                webSettings.setBlockNetworkImage(false);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation in this same WebView; returning true tells WebView the
                // app has handled it, so no external browser opens.
                view.loadUrl(url);
                return true;
            }

            // Runs on a WebView worker thread for each request. A .ttf request always maps to one
            // fixed asset font. Other URLs are mapped by StringUtils.getResourceUrl to a relative
            // asset path, and versionManager decides whether that path exists locally. A response
            // built here replaces the network fetch; null falls back to default loading.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                WebResourceResponse webResourceResponse = null;

                String extension = StringUtils.getExtension(url);

                String resourcePath=null;

                Boolean inAsset=false;

                // Every font request is answered from the same bundled file, whatever font the URL
                // names.
                if(extension.equals(".ttf")){
                    resourcePath="font/syht.ttf";
                    inAsset=true;
                }else{
                    resourcePath=StringUtils.getResourceUrl(url,extension);
                    if(resourcePath!=null){
                        inAsset=versionManager.inAsset(resourcePath);
                    }
                }

                // Only asset-backed paths are opened. A missing asset throws IOException, which is
                // logged, and the request then goes to the network as usual.
                if (inAsset) {
                    // 如果是指定格式的请求，则直接拦截返回。
                    try {
                        InputStream in = getAssets().open(resourcePath);

                        if (Objects.equals(extension, ".jpg")) {
                            webResourceResponse = new WebResourceResponse("image/jpeg", null, in);
                        } else if (Objects.equals(extension, ".png")) {
                            webResourceResponse = new WebResourceResponse("image/png", null, in);
                        } else if (Objects.equals(extension, ".json")) {
                            // Reads the JSON line by line and re-encodes it as UTF-8. readLine
                            // drops line breaks, so the text is joined, for example "{",
                            // "\"a\":1", "}" becomes {"a":1}, which is still valid JSON.
                            InputStreamReader isr = new InputStreamReader(in);
                            BufferedReader br = new BufferedReader(isr);
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                            br.close();
                            byte[] jsonBytes = sb.toString().getBytes(StandardCharsets.UTF_8);
                            webResourceResponse = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream(jsonBytes));
                        } else if (Objects.equals(extension, ".txt")) {
                            // .txt assets are passed to the page as text/html, streaming straight
                            // from the asset.
                            webResourceResponse = new WebResourceResponse("text/html", "UTF-8", in);
                        } else if (Objects.equals(extension, ".ogg") || Objects.equals(extension, ".mp3") || Objects.equals(extension, ".wav")) {

                            // The audio is copied into memory, using a buffer sized by available()
                            // and a single read, and the asset stream is closed before the
                            // response is built.
                            byte[] buffer = new byte[in.available()];
                            in.read(buffer);
                            in.close();

                            // Starts as audio/ogg; .mp3 and .wav then override it, so an .ogg
                            // request keeps the default.
                            String contentType="audio/ogg";

                            if(Objects.equals(extension, ".mp3")){
                                contentType="audio/mpeg";
                            }else if(Objects.equals(extension, ".wav")){
                                contentType="audio/x-wav";
                            }

                            webResourceResponse = new WebResourceResponse(contentType, "UTF-8", new ByteArrayInputStream(buffer));
                        } else if (Objects.equals(extension, ".ttf")) {
                            Log.d(TAG, "shouldInterceptRequest - url: " + url);
                            Log.d(TAG, "shouldInterceptRequest:  ttf:加载本地ttf");

                            // Copies the font in 1024-byte chunks until read returns -1, so the
                            // asset stream can be closed before the response is served.
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] buf = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = in.read(buf)) != -1) {
                                bos.write(buf, 0, bytesRead);
                            }
                            in.close();
                            byte[] customFontData = bos.toByteArray();

                            // InputStream -> ByteArrayInputStream
                            webResourceResponse = new WebResourceResponse("application/octet-stream", "UTF-8",
                                    new ByteArrayInputStream(customFontData));
                        } else {
                            // Any other asset extension has no MIME mapping: the stream is closed,
                            // the response stays null and the request falls through to the default
                            // handler.
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "shouldInterceptRequest - 没找到资源: " + url);
                    }
                }
                if (webResourceResponse != null) {
                    // CORS headers are added only when the URL does not contain Config.CDN, so an
                    // asset served for another host can still be read by CDN pages. A URL on the
                    // CDN itself gets no extra headers.
                    if (!url.contains(Config.CDN)) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Access-Control-Allow-Origin", Config.CDN);
                        headers.put("Access-Control-Allow-Headers", "X-Requested-With");
                        headers.put("Access-Control-Allow-Methods", "GET");
                        headers.put("Access-Control-Allow-Credentials", "true");
                        webResourceResponse.setResponseHeaders(headers);
                    }
                    return webResourceResponse;
                }
                return super.shouldInterceptRequest(view, request);
            }

        });

        boolean isNetworkAvailable= NetworkUtils.isAvailable(this);

        // With no network the cache is tried first, so a page loaded before can still open
        // offline; online, normal cache rules apply.
        webSettings.setCacheMode(isNetworkAvailable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK); //无网时优先用缓存

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // File access stays enabled, but file URLs may not read other file URLs or
            // cross-origin content.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets game pages set third-party cookies and load HTTP sub-resources from an HTTPS
            // page in compatibility mode.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String cacheDir = getCacheDir() + File.separator + "custom";
        Log.d(TAG, "onCreate: - cacheDir = " + cacheDir);

        // FastWebView keeps its own cache in a "custom" folder under the app cache dir, filtered
        // by CustomMimeTypeFilter.
        CacheConfig cacheConfig = new CacheConfig.Builder(this)
                .setCacheDir(cacheDir)
                .setExtensionFilter(new CustomMimeTypeFilter())
                .build();

        webView.setCacheMode(FastCacheMode.FORCE, cacheConfig); // 强制模式

        // Passes each request along the chain unchanged; it is a hook point and changes nothing.
        webView.addResourceInterceptor(new ResourceInterceptor() {
            @Override
            public WebResource load(Chain chain) {
                // 直接交给拦截链继续处理
                return chain.process(chain.getRequest());
            }
        });

        // Page script reaches WebAppInterface as window.Android and this activity's sendResource
        // as window.Performance. Only the @JavascriptInterface-annotated public methods are
        // callable from script.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.addJavascriptInterface(this, "Performance");

        // These headers go only with the first loadUrl below, not with later sub-resource
        // requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("custom", "test");

        // getCdn is asynchronous, so the URL chosen below uses whatever Config holds now. The CDN
        // value that arrives later changes Config.GameUrl, but not the page that is already
        // loading.
        getCdn();

        // An empty GameUrl is built as the CDN base plus "/index_webview.html", which is why
        // getCdn trims any trailing slash off the base.
        if (Objects.equals(Config.GameUrl, "")) {
            Config.GameUrl = Config.CDN + "/index_webview.html";
        }

        //CDN地址
        String url = Config.GameUrl;
        // Builds that are not release builds ignore Config.GameUrl and always load the fixed test
        // page.
        if(!Config.isRelease){
            //测试地址
            url = "http://client.game.example/client/cqsj/client_zq/index_webview.html";
        }

        Log.d(TAG, "onCreate:  GameUrl = " + url);

        // Session cookies are removed before the "custom" cookie is set for the game URL, and sync
        // flushes the cookie store before loadUrl.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "custom=12345678910;");
        CookieSyncManager.getInstance().sync();

        // Logs each cookie FastWebView attaches to a request and returns the list untouched.
        webView.getFastCookieManager().addRequestCookieInterceptor(new CookieInterceptor() {
            @Override
            public List<Cookie> newCookies(HttpUrl url, List<Cookie> cookies) {
                for (Cookie cookie : cookies) {
                    Log.v(TAG, "request cookies: " + cookie.toString());
                }
                return cookies;
            }
        });
        webView.loadUrl(url, headers);

        // Runs after setContentView. Its setSystemUiVisibility call replaces the flags set in
        // GameAdapterBefore with the immersive-sticky set.
        GameAdapterAfter();
    }

    /**
     * Uses the arrival of the page title as a first-paint marker. For example, startTime 5000 and
     * a title at 6200 log a white-screen time of 1200 ms.
     */
    public class MonitorWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            long end = SystemClock.uptimeMillis();
            long white_screen_time = end - startTime;

            Log.d(TAG, "white screen time: " + white_screen_time);
        }


    }

    /**
     * Passed to CacheConfig as the extension filter; it adds no rules to DefaultMimeTypeFilter.
     */
    public class CustomMimeTypeFilter extends DefaultMimeTypeFilter {
        // 可以在这里自定义其他 MIME 类型的匹配规则
        CustomMimeTypeFilter() {
        }
    }

    /**
     * Called from page script with a JSON copy of navigation timing, which Gson maps onto
     * Performance. For example, requestStart 100 and responseEnd 350 log a request cost of 250ms;
     * the other three lines use the same subtraction.
     */
    @JavascriptInterface
    public void sendResource(String str) {
        Gson gson = new Gson();
        Performance fp = gson.fromJson(str, Performance.class);
        Log.v(TAG, "request cost time: " + (fp.getResponseEnd() - fp.getRequestStart()) + "ms");
        Log.v(TAG, "dom build time: " + (fp.getDomComplete() - fp.getDomInteractive()) + "ms.");
        Log.v(TAG, "dom ready time: " + (fp.getDomContentLoadedEventEnd() - fp.getNavigationStart()) + "ms.");
        Log.v(TAG, "load time: " + (fp.getLoadEventEnd() - fp.getNavigationStart()) + "ms.");

    }

    /**
     * 获取CDN
     */
    public void getCdn() {
        // Asks the login server for the CDN base. The callback treats a null result or a non-zero
        // state as failure and keeps the old Config.CDN. Either way it rebuilds Config.GameUrl
        // from the current CDN, so an earlier GameUrl is always overwritten.
        try {
            JSONObject params = new JSONObject();
            params.put("agent", "xy");
            HttpUtils.doGetAsyn(Config.LoginServer + "/GameWeb/GetServerCdn", params, new HttpUtils.CallBack() {

                @Override
                public void onRequestComplete(String result) {

                    Log.d(TAG, "getCdn --- " + result);

                    if (result != null) {
                        try {
                            JSONObject response = new JSONObject(result);
                            int state = response.optInt("state");
                            if (state == 0) {
                                String cdn = response.getString("cdn");

                                // Removes one trailing slash so the later concatenation gives a
                                // single slash: a base ending "/res/" becomes "/res" and yields
                                // "/res/index_webview.html".
                                if (cdn.endsWith("/")) {
                                    cdn = cdn.substring(0, cdn.lastIndexOf('/'));
                                }

                                Config.CDN = cdn;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Config.GameUrl = Config.CDN + "/index_webview.html";

                    Log.d(TAG, "getCdn - onRequestComplete: Config.GameUrl = " + Config.GameUrl);
                    Log.d(TAG, "getCdn - onRequestComplete: Config.CDN = " + Config.CDN);

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //js交互
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * JS加载完成
         */
        @JavascriptInterface
        public void J2A_JSReady(String params) {
            // Bridge methods are called on a WebView background thread, so each one posts to the
            // main looper before touching the dialog or login state.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "JSReady " + "执行逻辑");
                    // Cleared on every ready signal, so a reloaded page always triggers a fresh
                    // httpLogin instead of being skipped as already logged in.
                    User.loginSuccess=false;

                    //当前处于JS加载阶段,准备登录
                    if (!Config.JsReady) {
                        mSplashDialog.showSplash();//显示弹窗

                        mSplashDialog.showLoadingTips();

                        Config.JsReady=true;

                        if (Config.isRelease) {
                            doSDKLogin();//选择是否执行sdk登录
                        }
                    }
                    //处于已加载阶段,准备账号登录
                    else{
                        mSplashDialog.showSplash();//显示弹窗

                        mSplashDialog.showLoginTips();

                        if (Config.isRelease) {
                            // J2A_ReloadGame(true) sets SwitchAccount. In that case the page only
                            // prompts for a tap and no login runs here; the flag is then cleared
                            // so the next reload logs in again.
                            if(User.SwitchAccount){
                                mSplashDialog.setTips(new String[]{"点击屏幕进入游戏"});//播放点击进入游戏动画
                                User.SwitchAccount=false;
                                Log.d(TAG, "JSReady " + "切换账号重登录");
                            }else{
                                //进行第二次登录
                                relogin();
                                Log.d(TAG, "JSReady " + "重新HTTP登录 WebParams = "+User.mWebParams);
                            }
                        }
                    }
                    // SDKChannelId returns an empty string here, so the page receives an empty
                    // channel unless a subclass overrides it.
                    User.channelID=SDKChannelId();

                    // Version info is sent first; doDelay then runs the JSBridge calls that were
                    // queued until the page was ready.
                    JSBridge.getInstance().appVersionCallJS();//发送版本信息
                    JSBridge.getInstance().doDelay();//延时回调队列

                }
            });


        }

        @JavascriptInterface
        public void J2A_CodeReady(String params) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "Code.max.js加载成功！");
                    // The splash stays up through the login steps and closes only when the page
                    // reports that its main code has loaded.
                    mSplashDialog.dismissSplash();//关闭弹窗
                }
            });


        }

        @JavascriptInterface
        public void J2A_ShowToast(String type) {
            Log.d(TAG, "showToast: " + type);
        }

        /**
         * 登出
         */
        @JavascriptInterface
        public void J2A_SDKLogout() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "调用账号切换登出");
                    doSDKLogout();//执行逻辑
                }
            });
        }

        /**
         * 重启游戏
         */
        @JavascriptInterface
        public void J2A_ReloadGame(boolean params) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag survives the reload and is read by the next J2A_JSReady. true also
                    // wipes the User and JSBridge state so a different account can log in.
                    User.SwitchAccount = params;

                    if(params){
                        //清除数据
                        User.clear();
                        JSBridge.getInstance().clear();
                    }

                    mSplashDialog.showSplash();//显示弹窗

                    // Re-sends the stored values to the page through JSBridge after the splash is
                    // shown again.
                    JSBridge.getInstance().againCallJS();

                    Log.d(TAG, "SDKReloadGame： 是否切换账号" + params);
                }
            });
        }

        @JavascriptInterface
        public void J2A_SDKPay(String params) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "pay: " + params);
                    try {
                        // A malformed payload is logged and dropped, so no payment call is made.
                        JSONObject data = new JSONObject(params);
                        doSDKPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 上报游戏信息
         */
        @JavascriptInterface
        public void J2A_SDKRoleLog(String params) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "roleLog: " + params);
                    try {
                        // Malformed JSON is logged and ignored; no role report is sent.
                        JSONObject data = new JSONObject(params);
                        doSDKRoleLog(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        //显示隐私
        @JavascriptInterface
        public void J2A_ShowUserAgrement() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showUserAgrement();
                    Log.d(TAG, "J2A_ShowUserAgrement显示用户协议和隐私协议");
                }
            });
        }

        //客服
        @JavascriptInterface
        public void J2A_helpService(String service) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "J2A_helpService: " + service);

                    try {
                        // Missing keys become empty strings through optString; the uid comes from
                        // the logged-in User, not from the page.
                        JSONObject data = new JSONObject(service);

                        String serverId = data.optString("serverId");
                        String roleName = data.optString("roleName");
                        String roleId = data.optString("roleId");

                        helpService(User.uid, serverId, roleName, roleId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        //注销账号
        @JavascriptInterface
        public void J2A_SDKShowCancelAccount() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SDKShowCancelAccount();
                    Log.d(TAG, "J2A_SDKShowCancelAccount注销账号");
                }
            });
        }

        /**
         * 跳转工信部网站
         */
        @JavascriptInterface
        public void J2A_JumpBeianWeb() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    jumpBeian();
                    Log.d(TAG, "跳转工信部网站");
                }
            });
        }

        @JavascriptInterface
        public void J2A_ExitGame() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    Log.d(TAG, "退出游戏");
                    // Finishes the task (or the whole affinity below Lollipop), then kills the
                    // process 500 ms later. The no-argument Handler binds to the main looper
                    // because this runnable already runs there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAndRemoveTask();
                    } else {
                        finishAffinity();
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        System.exit(0);
                    }, 500);
                }
            });
        }


    }

    /**
     * Empty here; doSDKLogout calls it only in release builds.
     */
    public void SDKLogout(){
        //方法未开放
    }

    /**
     * Empty here; doSDKLogin calls it once its gates pass, and the login result is expected to
     * come back through setUser.
     */
    public void SDKLogin(){
        //方法未开放
    }

    /**
     * Entry point after a successful SDK login. It stores the identity and version in User,
     * timestamps the login and updates the version label on the main thread. It then calls
     * httpLogin directly on the caller's thread.
     */
    public void setUser(String uid, String token, String gameID, int versionCode, String versionName) {

        User.uid = uid;
        User.token = token;
        User.GameID = gameID;
        User.VersionCode = versionCode;
        User.VersionName = versionName;

        Date date = new Date();
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        User.loginTime = formatter.format(date);

        JSBridge.getInstance().appVersionCallJS();

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mSplashDialog.setVersion("Version:" + versionName);
            }
        });

        Log.d(TAG, "-------------SDK登录成功，加载登录数据-------------");
        Log.d(TAG, "setUser: uid -- " + uid);
        // A null or empty token is printed as is; any other token is printed as "***".
        Log.d(TAG, "setUser: token -- " + (token == null || token.isEmpty() ? token : "***"));
        Log.d(TAG, "setUser: GameID -- " + gameID);
        Log.d(TAG, "setUser: loginTime -- " + User.loginTime);
        Log.d(TAG, "setUser: VersionCode -- " + versionCode);
        Log.d(TAG, "setUser: VersionName -- " + versionName);
        Log.d(TAG, "------------------------------------------------");

        httpLogin();

    }

    /**
     * Its result is sent to the login server as "ad" and stored as User.channelID.
     */
    public String SDKChannelId(){
        //方法未开放
        return "";
    }

    /**
     * Measures the window's visible frame, which shrinks when the keyboard is up. For example,
     * frame (0,0,1080,1440) gives usable width 1080 and height 1440; the new values are then
     * pushed to the page.
     */
    public void checkUsableHeight(){
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);

        User.usableWidth=r.right-r.left;
        User.usableHeight=r.bottom-r.top;

        Log.d(TAG, "User.usableWidth - "+User.usableWidth+", User.usableHeight - "+User.usableHeight);

        JSBridge.getInstance().usableHeightCallJS();
    }

    public void checkBattery(){
        // 检查权限 BATTERY_STATS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for BATTERY_STATS when it is not granted, but the receiver below is registered
            // whatever the request's outcome.
            if (checkSelfPermission(Manifest.permission.BATTERY_STATS) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                requestPermissions(new String[]{Manifest.permission.BATTERY_STATS}, 1);
            }
        }

        // 获取电量状态
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        }

    }

    public void checkNotch() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            // Posted to the decor view so it runs after the view is attached; before that
            // getRootWindowInsets can be null, which is handled by logging and returning.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "checkNotch - run");
                    WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                    if (rootWindowInsets == null) {
                        Log.e(TAG, "rootWindowInsets为空了");
                        return;
                    }
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        Log.d(TAG, "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                        Log.d(TAG, "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                        Log.d(TAG, "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                        Log.d(TAG, "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());

                        List<Rect> rects = displayCutout.getBoundingRects();
                        if (rects == null || rects.size() == 0) {
                            Log.e(TAG, "不是刘海屏");
                        } else {
                            Log.e(TAG, "刘海屏数量:" + rects.size());
                            for (Rect rect : rects) {
                                Log.e(TAG, "刘海屏区域：" + rect);
                            }
                        }

                        // The left safe inset is sent to the page as User.liuhai. When
                        // displayCutout is null, neither the value is set nor is the page
                        // notified.
                        User.liuhai=displayCutout.getSafeInsetLeft();

                        JSBridge.getInstance().liuhaiCallJS();

                    } else {
                        Log.d(TAG, "安全区域: displayCutout不存在");
                    }
                }
            });
        }else{
            //设置刘海屏
            Log.d(TAG, "hasNotch: 获取刘海失败");
            // Below API 28 there is no cutout API, so 0 is reported.
            User.liuhai=0;
            JSBridge.getInstance().liuhaiCallJS();
        }
    }

    public void checkNetWorkState(){

        // 创建ConnectivityManager对象
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取当前网络信息
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only Wi-Fi and mobile set a label. A connected network of another type leaves the
        // previous User.networkState in place, but the page is still notified.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                User.networkState="Wi-Fi";
                Log.d(TAG, "checkNetWorkState: 当前连接是 Wi-Fi");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                User.networkState="流量";
                Log.d(TAG, "checkNetWorkState: 当前连接是移动数据流量");
            }
        } else {
            User.networkState="断网";
            Log.d(TAG, "checkNetWorkState: 没有可用的网络连接");
        }

        JSBridge.getInstance().networkCallJS();
    }

    public void checkModel(){
        User.model=Build.MODEL;
        JSBridge.getInstance().ModelCallJS();
    }

    public void checkVirtual() {
        // VirtualMachineUtils decides the flag; the page gets it through isVirtualCallJS.
        User.isVirtual = VirtualMachineUtils.isVirtual(this);
        Log.d(TAG, "onCreate: Config.isVirtual = " + User.isVirtual);
        JSBridge.getInstance().isVirtualCallJS();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause and onStop both pause the WebView, and onResume and onStart both resume it, so
        // each transition calls it twice.
        webView.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void onDestroy() {
        // 接收器只在登录流程中注册
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }

        // destroy comes before super.onDestroy; after this, posted runnables that still reach
        // webView would run against a destroyed view.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        webView.onResume();
        Log.d(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.onPause();
        Log.d(TAG, "onStop: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: ");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult: ");
    }

    /**
     * Empty and does not call super, so results from launched activities are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: " + outState.toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: " + newConfig.toString());
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.d(TAG, "attachBaseContext: " + context.toString());
    }

    /*下面是应用内监听安卓实体返回键*/
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the game.
        Log.d(TAG, "onBackPressed: ");
    }

    public void GameAdapterBefore() {
        Window window = getWindow();

        // Removes the title bar; this has to happen before any content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // 设置常亮
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = window.getAttributes();

        // On API 28 and up, content may extend into cutouts on the short edges, and checkNotch
        // later reports the left inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 配置使用刘海屏
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        // Adds to the existing flags instead of replacing them; GameAdapterAfter later replaces
        // the whole set.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();

        // 设置为全屏模式
        systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;

        // 内容延伸到状态栏下并隐藏导航栏
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        window.getDecorView().setSystemUiVisibility(systemUiVisibility);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.d(TAG, "GameAdapter: 适配和屏幕常亮完成");

        //获取设备屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Stores the raw screen size in pixels, separate from the usable size that
        // checkUsableHeight tracks.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        User.screenWidth=displayMetrics.widthPixels;//px
        User.screenHeight = displayMetrics.heightPixels;//px

        Log.d(TAG, "User.screenWidth: "+User.screenWidth+", User.screenHeight："+User.screenHeight);

    }

    public void GameAdapterAfter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "GameAdapter: 隐藏导航栏和状态栏");
            // IMMERSIVE_STICKY keeps the bars hidden; a swipe shows them only briefly, so gestures
            // reach the game.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Gate before SDKLogin: release builds only, the health notice finished when it is enabled,
     * not already logged in, and at least 2 s since the last attempt.
     */
    protected void doSDKLogin() {
        if (!Config.isRelease) {
            Log.d(TAG, "SDKLogin --- SDK登录测试时屏蔽");
            return;
        }

        if(Config.useHealth&&!User.healthSuccess){
            Log.d(TAG, "SDKLogin --- 请等待健康忠告闪屏结束");
            return;
        }

        if (User.loginSuccess) {
            Log.d(TAG, "SDKLogin --- 已成功登录，无需再次登录");
            return;
        }

        Long timeStamp = System.currentTimeMillis();

        // For example, lastLoginTime 10000 and now 11500 gives 1500, so the call is skipped; at
        // 12000 it proceeds. lastLoginTime moves forward only on calls that get past this check.
        if (timeStamp - User.lastLoginTime < 2000) { //间隔不足2秒时不重复登录
            Log.d(TAG, "SDKLogin --- 再次登录间隔过短");
            return;
        }

        User.lastLoginTime = timeStamp;

        Log.d(TAG, "SDKLogin --- 开始执行登录操作");
        SDKLogin();
    }

    public void jumpDownload(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW, usually a browser or app store.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        Log.d(TAG, "跳转下载地址url: " + url);
    }

    public void jumpBeian() {
        // Opens a fixed external web page in the browser.
        String beianUrl = "https://beian.miit.gov.cn/#/Integrated/index";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(beianUrl)));
        Log.d(TAG, "跳转工信部备案网站url: " + beianUrl);
    }

    protected void doSDKLogout() {
        if (!Config.isRelease) {
            return;
        }
        // Only called in release builds; SDKLogout itself is empty here.
        SDKLogout();
        Log.d(TAG, "doSDKLogout --- SDK切换账号，退出到登录界⾯");


    }

    /**
     * Unpacks the page's order JSON into SDKPay's arguments. Missing fields fall back to
     * optString/optInt defaults: empty or 0, productNumber 1, and coins and origin_money equal to
     * money. For example, money 600 with no coins key gives coins 600.
     */
    protected void doSDKPay(JSONObject obj) {
        if (!Config.isRelease) {
            return;
        }

        String gorder = obj.optString("gorder");
        int serverID = obj.optInt("serverID");
        // The server name is read from the "serverName2" key, not "serverName".
        String serverName = obj.optString("serverName2");
        String roleID = obj.optString("roleID");
        int roleLevel = obj.optInt("roleLevel");
        int roleVipLevel = obj.optInt("roleVipLevel");
        String roleName = obj.optString("roleName");
        int money = obj.optInt("money");
        int rate = obj.optInt("rate");
        int productId = obj.optInt("productId");
        String productName = obj.optString("productName");
        int productNumber = obj.optInt("productNumber", 1);
        String notifyUrl = obj.optString("notifyUrl");
        String callbackUrl = obj.optString("callbackUrl");
        String extra1 = obj.optString("extra1");
        String extra2 = obj.optString("extra2");
        int coins = obj.optInt("coins", money);
        int origin_money = obj.optInt("origin_money", money);

        Log.d(TAG, "-------------调用SDK支付------------");
        Log.d(TAG, "doSDKPay: serverID:" + serverID);
        Log.d(TAG, "doSDKPay: serverName:" + serverName);
        Log.d(TAG, "----------------------------------");

        // Numbers SDKPay expects as strings are converted with ""+value; the uid and token come
        // from User, not from the page.
        SDKPay(money,User.uid,roleName,""+productId,productName,roleID, serverID,gorder,callbackUrl, extra1, extra2, ""+serverName, ""+roleLevel,User.token,""+productNumber, coins, origin_money);

    }

    public void doSDKRoleLog(JSONObject obj) {
        if (!Config.isRelease) {
            return;
        }

        // reportType picks the report: 3 creates a role, 4 enters the game, 5 updates player info;
        // any other value sends nothing.
        int reportType = obj.optInt("reportType");
        String roleId = obj.optString("roleId"); //角色id
        String roleName = obj.optString("roleName"); //角色名称
        String roleLevel = obj.optString("roleLevel"); //角色等级
        String roleUnionName = obj.optString("roleUnionName"); //角色公会
        String serverId = obj.optString("serverId"); //服务器id
        String serverName = obj.optString("serverName2"); //服务器名称
        long serverCreatedTime = obj.optLong("serverCreatedTime"); //开服时间
        long roleCreateTime = obj.optLong("roleCreateTime"); //角色创建时间
        String roleVipLevel = obj.optString("roleVipLevel"); //角色vip等级
        long roleUpLevelTime = obj.optLong("roleUpLevelTime"); //角色升级时间
        int roleBalance = obj.optInt("roleBalance"); //角色余额
        int total_recharge = obj.optInt("total_recharge"); //累充
        String fightPower = obj.optString("fightPower", "0"); //战力

        // Millisecond timestamps are converted to whole seconds by integer division, for example
        // 12345678 ms becomes 12345; a missing field stays 0.
        long ret = roleCreateTime / 1000;
        long upRet = roleUpLevelTime / 1000;

        if (reportType == 3) {
            SDKCreateRole(User.uid,serverId,roleId,roleName,serverName,roleLevel,""+roleBalance,roleUnionName,roleVipLevel,""+ret,""+upRet);
        } else if (reportType == 4) {
            SDKLoginGame(User.uid,serverId,roleId,roleName,serverName,roleLevel,""+roleBalance,roleUnionName,roleVipLevel,""+ret,""+upRet);
        } else if (reportType == 5) {
            SDKPlayerInfo(User.uid,serverId,roleId,roleName,serverName,roleLevel,""+roleBalance,roleUnionName,roleVipLevel,""+ret,""+upRet);
        }

    }

    //显示协议
    public void showUserAgrement() {
        //方法未开放
    }

    public void SDKCreateRole(String uid,String serverId,String roleId,String roleName,String serverName,String roleLevel,String roleBalance,String roleUnionName,String roleVipLevel,String createTime,String upLevelTime){
        //方法未开放
    }

    public void SDKLoginGame(String uid,String serverId,String roleId,String roleName,String serverName,String roleLevel,String roleBalance,String roleUnionName,String roleVipLevel,String createTime,String upLevelTime){
        //方法未开放
    }

    public void SDKPlayerInfo(String uid,String serverId,String roleId,String roleName,String serverName,String roleLevel,String roleBalance,String roleUnionName,String roleVipLevel,String createTime,String upLevelTime){
        //方法未开放
    }

    public void SDKPay(int money,String uid,String roleName,String productId,String productName,String roleId,int serverId,String gorder,String callbackUrl,String extra1,String extra2,String serverName,String roleLevel,String token,String productNumber,int coins,int originMoney){
        //方法未开放
    }

    //注销账号
    public void SDKShowCancelAccount() {
        //方法未开放
    }

    //登出
    public void logout(){
        // Logging out reloads the page with an account switch, which leads to J2A_ReloadGame(true)
        // if the page calls back.
        reloadGame(true);
    }

    public void reloadGame(boolean is_change){
        // The boolean is written into the script text, so the page runs reloadGame(true) or
        // reloadGame(false).
        evaluateJS("javascript:reloadGame("+is_change+")");
    }

    //客服
    public void helpService(String uid,String serverId,String roleName,String roleId) {
        //方法未开放
    }

    //HTTP账号登录
    public void httpLogin(){
        // Skips work once a login has succeeded; J2A_JSReady and loginFail clear the flag to force
        // a new attempt.
        if (User.loginSuccess) {
            Log.d(TAG, "httpLogin - 已成功登录游戏");
            return;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("uid", User.uid);
            data.put("token", User.token);
            data.put("ad", SDKChannelId());
            data.put("gid", User.GameID);

            // Device checks run before the request and push their values to the page right away;
            // checkNotch posts its part, so on API 28+ it may finish later.
            checkBattery();//获取电池电量
            checkNotch();//获取刘海屏
            checkNetWorkState();//获取网络状态
            checkModel();//获取手机型号
            checkVirtual();//获取虚拟机状态

            // The server reply is handled on the main thread. null counts as a timeout (code 103)
            // and unreadable JSON as code 104; both go to loginFail and its retries.
            HttpUtils.doGetAsyn(Config.LoginServer + "/GameWeb/YingHe_login", data, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(final String result) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                loginFail(103,"http登录服链接超时！");
                                return;
                            }

                            try {
                                JSONObject data = new JSONObject(result);

                                int is_force_updates = data.optInt("is_force_updates");
                                String force_updates_url = data.optString("force_updates_url");
                                int force_updates_ver = data.optInt("force_updates_ver");
                                int arraign_type = data.optInt("arraign_type");
                                int arraign_ver = data.optInt("arraign_ver");

                                Log.d(TAG, "-------------后台强更数据-------------");
                                Log.d(TAG, "is_force_updates -- " + is_force_updates);
                                Log.d(TAG, "force_updates_url -- " + force_updates_url);
                                Log.d(TAG, "force_updates_ver -- " + force_updates_ver);
                                Log.d(TAG, "arraign_type -- " + arraign_type);
                                Log.d(TAG, "arraign_ver -- " + arraign_ver);
                                Log.d(TAG, "-------------------------------------");

                                // The force-update flag wins: with is_force_updates 1 and
                                // force_updates_ver 12 against VersionCode 10, the update alert
                                // shows and login stops. If the version is not greater, the review
                                // check is skipped and the flow goes on to errno.
                                if (is_force_updates == 1) {
                                    //强制更新
                                    if (force_updates_ver>User.VersionCode){
                                        //版本大于
                                        //跳转
                                        showAlert(force_updates_url);

                                        String desc = "当前版本太低，请下载最新版本";
                                        mSplashDialog.setTips(new String[]{desc});
                                        Log.d(TAG, desc);

                                        return;
                                    }

                                } else {
                                    //审核状态
                                    if (arraign_type == 1) {
                                        // While the review flag is 1, a build older than
                                        // arraign_ver (for example 11 against 10) is held on the
                                        // splash; newer or equal builds carry on.
                                        if (arraign_ver > User.VersionCode) {
                                            //版本大于
                                            String desc = "游戏审核中，暂时无法进入";
                                            mSplashDialog.setTips(new String[]{desc});
                                            Log.d(TAG, desc);

                                            return;
                                        }
                                    }
                                }

                                int errno = data.optInt("errno");
                                // errno 1 shows the server message in red and stops without
                                // calling loginFail, so no automatic retry follows.
                                if (errno == 1) {
                                    String msg = data.optString("msg");

                                    mSplashDialog.setTips( new String[]{msg});
                                    mSplashDialog.setFontColor(Color.parseColor("#FF0000"));
                                    Log.d(TAG, msg);
                                    return;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginFail(104,"http登录服返回数据错误！");
                                return;
                            }

                            Log.v(TAG, "httpLogin - onRequestComplete - url:" + Config.LoginServer + "/GameWeb/YingHe_login");
                            Log.v(TAG, "httpLogin - onRequestComplete - result:" + result);

                            //成功
                            User.loginSuccess = true;
                            User.mWebParams = result;
                            User.loginSuccessCount = 0;

                            JSBridge.getInstance().WebParamsCallJS();
                        }
                    });

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void loginFailBySDKLogin(){
        // SDK login failures go through the same retry counter, under code 101.
        loginFail(101,"SDK登录失败！");
        Log.d(TAG, "SDK登录失败 --- onLoginError");
    }

    //账号登录失败
    public void loginFail(int code,String errStr){

        // Each failure is logged through logManager and counted. Counts 1 to 9 retry through
        // relogin; the tenth failure resets the count to 0 and reloads the page, which starts the
        // login flow again from J2A_JSReady.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                User.loginSuccess = false;
                User.loginFailCount++;

                logManager.logGameError(code,errStr);

                if(User.loginFailCount<10){
                    relogin();
                }else{
                    User.loginFailCount=0;
                    webView.reload();
                }

                Log.d(TAG, "loginFail: " + errStr);
            }
        });

    }

    //重新登录
    public void relogin(){
        // An empty uid means the SDK never logged in, so the SDK login is retried; a null uid is
        // not equal to "" and goes to the HTTP branch. With a uid set, httpLogin runs only while
        // loginSuccess is false.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "relogin: 调用重登逻辑");
                if (Objects.equals(User.uid, "")) {
                    Log.d(TAG, "relogin: 尝试重新连接SDK");

                    mSplashDialog.showLoginTips();

                    doSDKLogin();
                } else {
                    if (!User.loginSuccess) {
                        Log.d(TAG, "relogin: 尝试重新连接账号登录");
                        httpLogin();
                    }else{
                        Log.d(TAG, "relogin: 无需重新登录");
                    }
                }
            }
        });

    }

    /**
     * web执行js
     */
    @Override
    public void evaluateJS(JSONObject js) {
        // The JSON object's text is placed directly as the call argument, for example {"a":1}
        // becomes javascript:A2J_JSCall({"a":1}).
        evaluateJS("javascript:A2J_JSCall(" + js + ")");
    }

    /**
     * web执行js
     */
    public void evaluateJS(String js) {
        // Posted to the main looper because WebView methods must run on the UI thread; this lets
        // JSBridge and HTTP callbacks call it from any thread. The script's return value is only
        // logged.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "onReceiveValue - JavaScript returned: " + value);
                    }
                });
            }
        });
    }

    public void showAlert(final String gameUrl) {
        // The confirm button opens the download URL; cancel only closes the dialog, and the splash
        // keeps showing the "version too low" tip.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("更新提醒")
                .setMessage("游戏有重大更新，更新后方可继续游戏，\n请您前往商店下载安装最新版本")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpDownload(gameUrl);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
