/*
 * Runs the start and the login end to end on the Phone against LoginServer. It covers the
 * application and SDK setup, the full-screen game page behind the health advice dialog, the SDK
 * login and its guards, and the login server's answers: force update, review, error numbers,
 * missing or non-JSON replies, and the CDN address. Most tests call phone.start, then phone.settle
 * to let the advice run out and the HTTP calls finish. They then check the static User and Config
 * fields together with the printed output. findText locates a TextView in a dialog by its text.
 */
package com.privomex.lhcs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velraria.fusion.MyApp;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends ShellTest {

    @Test
    public void startConfiguresSdkAndLoadsGamePageFullScreenBehindHealthAdvice() {
        phone.start(server.address());

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // These values come from the setup done during start, before any login.
        assertEquals("1000077", Jao88Config.gameId);
        assertEquals("uc", ChannelConfig.appChannel);
        assertOutput("Jao88 initApplication");
        assertOutput("Jao88 init");
        int flags = phone.activity.getWindow().getAttributes().flags;
        // A bit test on the window flags, so other flags may be set as well.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // findText gives null when no view holds the text, so this checks that the advice text is
        // in the dialog on top.
        assertNotNull(findText(ShadowDialog.getLatestDialog(), "健康游戏忠告"));

        // The page comes from the login server's /cdn, because Phone.start set Config.CDN to that
        // address.
        String url = server.address() + "/cdn/index_webview.html";
        assertEquals(url, shadowOf(phone.webView).getLastLoadedUrl());
        // The page load carries a custom header, and the cookie jar holds the cookie for that URL
        // that ResourceTest expects on resource fetches.
        assertEquals("test", shadowOf(phone.webView).getLastAdditionalHttpHeaders().get("custom"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("custom=12345678910"));
    }

    @Test
    public void healthAdviceThenSdkLoginThenLoginServerWithDeviceFacts() throws Exception {
        phone.start(server.address());
        // Right after start the advice is still showing; the flag turns true only once settle
        // moves the clock on.
        assertFalse(User.healthSuccess);

        phone.settle();

        assertTrue(User.healthSuccess);
        assertTrue(User.uid.startsWith("guest-"));
        assertTrue(User.loginSuccess);
        assertOutput("\"errno\":0");
        // 80 is the level of the sticky battery broadcast that Phone.start sends, with scale 100.
        assertEquals(80, User.battery);
        // Only after the page reports ready must each kind appear as an A2J_JSCall line in the
        // output.
        play("Android.J2A_JSReady {}");
        String page = output();
        for (String kind : new String[]{"appVersion", "battery", "network", "model", "isVirtual", "webParams"}) {
            assertTrue(kind, page.contains("A2J_JSCall: {\"type\":\"" + kind + "\""));
        }
    }

    @Test
    public void sdkLoginGuards() {
        phone.start(server.address());
        MainActivity activity = phone.activity;

        // Each call passes the guards already met and trips the next: advice not over, test build,
        // login too soon after lastLoginTime, then already logged in.
        activity.doSDKLogin();
        assertOutput("请等待健康忠告闪屏结束");
        User.healthSuccess = true;
        Config.isRelease = false;
        activity.doSDKLogin();
        // isRelease goes back to true so that the later calls reach the later guards.
        Config.isRelease = true;
        assertOutput("SDK登录测试时屏蔽");
        User.lastLoginTime = System.currentTimeMillis();
        activity.doSDKLogin();
        assertOutput("再次登录间隔过短");
        User.lastLoginTime = 0;
        User.loginSuccess = true;
        activity.doSDKLogin();
        assertOutput("已成功登录，无需再次登录");
        // No guard let a login through, so uid stays empty.
        assertEquals("", User.uid);
    }

    @Test
    public void sdkLoginFailsWithoutNetworkIsRefusedByIsLoginAndDropsFastClicks() throws Exception {
        phone.start(server.address());
        // Going offline before the advice ends makes the login fail, with a toast and no uid.
        play("offline");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", User.uid);

        // is_login "0" refuses the login with its own toast.
        Jao88Config.is_login = "0";
        phone.activity.SDKLogin();
        assertEquals("该游戏已限制登陆了，谢谢！", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // A second call right after the first falls in the fast-click window and adds no toast;
        // this is why ShellTest waits half a second.
        phone.activity.SDKLogin();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void forceUpdateShowsAlertWhoseOkOpensTheDownload() throws Exception {
        // With forceUpdatesVer 4 the login stops at the alert; with 3, in the next test, it goes
        // through.
        server.forceUpdatesVer = 4;
        server.forceUpdatesUrl = "https://download.game.example/game.apk";
        phone.start(server.address());
        phone.settle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提醒", shadowOf(alert).getTitle());
        assertFalse(User.loginSuccess);
        assertOutput("当前版本太低，请下载最新版本");
        // Tapping the positive button opens the download URL as a VIEW intent, which Phone.report
        // prints.
        play("tap 确定");
        assertOutput("intent: android.intent.action.VIEW https://download.game.example/game.apk");
    }

    @Test
    public void olderForceUpdateLetsTheLoginThroughButReviewStopsIt() {
        server.forceUpdatesVer = 3;
        phone.start(server.address());
        phone.settle();
        assertTrue(User.loginSuccess);

        server.forceUpdatesVer = 0;
        // arraignVer 4 blocks the login with the review message, even though the force update was
        // cleared.
        server.arraignVer = 4;
        // Reset so that the outcome of the second httpLogin can be seen.
        User.loginSuccess = false;
        phone.activity.httpLogin();
        phone.settle();
        assertFalse(User.loginSuccess);
        assertOutput("游戏审核中，暂时无法进入");
    }

    @Test
    public void loginServerErrnoShowsItsMessageInRed() {
        startSignedIn();
        User.loginSuccess = false;
        // With an empty second argument the login server answers with an errno and a message. The
        // test expects that message in a dialog, coloured #FF0000.
        phone.activity.setUser(User.uid, "", "1000077", 3, "1.3");
        phone.settle();

        assertFalse(User.loginSuccess);
        TextView tip = findText(ShadowDialog.getLatestDialog(), "账号信息缺失，请重新登录");
        assertEquals(Color.parseColor("#FF0000"), tip.getCurrentTextColor());
    }

    @Test
    public void loginServerErrnoWithoutMsgOrAnswerNotJsonIsNoLogin() throws Exception {
        startSignedIn();
        // A one-element array, so the handler lambda sees the answer when it is changed later in
        // the test.
        String[] answer = {"{\"errno\":1}"};
        HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        // The app now calls this server instead of LoginServer. The finally block stops it
        // whatever the assertions do.
        Config.LoginServer = "http://127.0.0.1:" + odd.getAddress().getPort();
        try {
            User.loginSuccess = false;
            phone.activity.httpLogin();
            phone.settle();
            // errno 1 with no msg still means no login.
            assertFalse(User.loginSuccess);

            // A non-JSON body is reported as a data error and reloads the page exactly once.
            answer[0] = "<html>Bad Gateway</html>";
            phone.activity.httpLogin();
            phone.settle();
            assertFalse(User.loginSuccess);
            assertOutput("loginFail: http登录服返回数据错误！");
            assertEquals(1, shadowOf(phone.webView).getReloadInvocations());
        } finally {
            odd.stop(0);
        }
    }

    @Test
    public void noAnswerRetriesThenReloadsThePageAfterTenFailures() {
        phone.start(server.address());
        // Stopping the server before settle leaves every login call unanswered.
        server.stop();
        phone.settle();

        assertFalse(User.loginSuccess);
        assertOutput("loginFail: http登录服链接超时！");
        assertOutput("gameError");
        assertOutput("relogin: 尝试重新连接账号登录");
        // The run of failures ends in one reload, and the failure count is back at 0 afterwards.
        assertEquals(1, shadowOf(phone.webView).getReloadInvocations());
        assertEquals(0, User.loginFailCount);
    }

    @Test
    public void cdnAddressComesFromTheLoginServer() {
        phone.start(server.address());
        // A stale address, so the assertions show that getCdn replaced it with the server's /cdn
        // and rebuilt GameUrl from it.
        Config.CDN = "https://old.game.example";
        phone.activity.getCdn();
        phone.settle();

        assertEquals(server.address() + "/cdn", Config.CDN);
        assertEquals(server.address() + "/cdn/index_webview.html", Config.GameUrl);
    }

    /**
     * Searches the dialog's whole view tree. FIND_VIEWS_WITH_TEXT matches views whose text
     * contains the string, ignoring case, and the first match or null is returned.
     */
    static TextView findText(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : (TextView) views.get(0);
    }
}
