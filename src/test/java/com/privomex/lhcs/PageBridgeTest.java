/*
 * Drives the shell activity from the page side and from the phone side, and checks the effects
 * through logs, evaluated scripts, dialogs, toasts and the static User and Config state. Each test
 * starts the phone shell, usually signed in through startSignedIn, then plays page calls such as
 * "Android.J2A_JSReady {}". It then checks what reached the page, the SDK log or the UI. Order
 * matters in several checks: messages queued before the page is ready must arrive in send order,
 * and reload replays are counted across the whole log.
 */
package com.privomex.lhcs;

import android.content.Intent;
import android.view.KeyEvent;

import com.velraria.mid_common.config.Jao88Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls through the "Android" interface, and the phone's events. */
public class PageBridgeTest extends ShellTest {

    @Test
    public void firstPageReadyShowsLoadingTipsThenSendsVersionAndQueuedMessagesInOrder() throws Exception {
        phone.start(server.address());
        phone.settle();
        // Nothing reaches the page before it reports ready, because JSBridge queues messages while
        // Config.JsReady is false.
        assertNull(shadowOf(phone.webView).getLastEvaluatedJavascript());

        play("Android.J2A_JSReady {}");
        assertTrue(Config.JsReady);
        String log = output();
        int version = log.indexOf("A2J_JSCall: {\"type\":\"appVersion\",\"data\":{\"versionCode\":3,\"versionName\":\"1.3\",\"channelID\":\"jiuyou\"");
        int battery = log.indexOf("A2J_JSCall: {\"type\":\"battery\"");
        int network = log.indexOf("A2J_JSCall: {\"type\":\"network\"");
        // Comparing positions in the log shows the queued messages left in the order they were
        // sent: version, then battery, then network.
        assertTrue(log, version >= 0 && battery > version && network > battery);
        // webParams is the last message the page received.
        assertTrue(shadowOf(phone.webView).getLastEvaluatedJavascript().startsWith("javascript:A2J_JSCall({\"type\":\"webParams\""));
        assertNotNull(StartAndLoginTest.findText(ShadowDialog.getLatestDialog(), "正在加载游戏资源"));
    }

    @Test
    public void laterPageReadyLogsInAgainOrShowsTheSwitchAccountTip() throws Exception {
        startSignedIn();
        play("Android.J2A_JSReady {}");
        // The second ready report counts as a later one: it logs in again over HTTP and leaves
        // loginSuccess set.
        play("Android.J2A_JSReady {}");
        assertOutput("重新HTTP登录");
        assertTrue(User.loginSuccess);

        User.SwitchAccount = true;
        play("Android.J2A_JSReady {}");
        // With SwitchAccount set, a ready report clears the flag and shows the tap-to-enter tip
        // instead.
        assertFalse(User.SwitchAccount);
        assertNotNull(StartAndLoginTest.findText(ShadowDialog.getLatestDialog(), "点击屏幕进入游戏"));
    }

    @Test
    public void codeReadyClosesTheSplashAndToastRequestIsLogged() throws Exception {
        startSignedIn();
        play("Android.J2A_CodeReady {}");
        // After code-ready, the latest dialog, which is the splash, is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        play("Android.J2A_ShowToast 背包已满");
        assertOutput("showToast: 背包已满");
    }

    @Test
    public void switchAccountLogsOutOfTheSdkAndTellsThePageToReload() throws Exception {
        startSignedIn();
        play("Android.J2A_SDKLogout");
        assertOutput("Jao88 logout");
        // Logging out of the SDK tells the page to reload with the switch-account flag set to
        // true.
        assertEquals("javascript:reloadGame(true)", shadowOf(phone.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void reloadKeepsAndResendsDataOrClearsItWhenSwitchingAccount() throws Exception {
        startSignedIn();
        play("Android.J2A_JSReady {}");
        String uid = User.uid;
        // A reload without switching keeps the account and shows the splash again.
        play("Android.J2A_ReloadGame false");
        assertEquals(uid, User.uid);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // There are two webParams sends: one from the ready report and one replayed by the reload.
        assertEquals(2, count(output(), "A2J_JSCall: {\"type\":\"webParams\""));

        play("Android.J2A_ReloadGame true");
        assertTrue(User.SwitchAccount);
        assertEquals("", User.uid);
        assertFalse(User.loginSuccess);
        // The count stays at two, because a reload that switches account clears User and replays
        // nothing.
        assertEquals(2, count(output(), "A2J_JSCall: {\"type\":\"webParams\""));
    }

    @Test
    public void payTurnsFenIntoYuanAndNullExtraIntoEmptyAndBillingAnswersUnpaid() throws Exception {
        startSignedIn();
        play("Android.J2A_SDKPay {\"money\":650,\"gorder\":\"o1\",\"serverID\":2,\"roleID\":\"r1\",\"productId\":6,\"extra1\":\"null\",\"extra2\":\"e2\"}");
        // Money arrives in fen and is divided by 100 with integer division, so 650 gives 6. The
        // "null" text in extra1 becomes empty.
        assertOutput("Jao88 recharge PayInfo{money=6, productId=6,");
        assertOutput("orderId=o1, serverId=2,");
        assertOutput("extra1=, extra2=e2}");

        play("Android.J2A_SDKPay {\"money\":99,\"extra1\":\"x\"}");
        // 99 fen gives 0, and missing fields do not stop the payment.
        assertOutput("money=0,");
        assertOutput("extra1=x,");
    }

    @Test
    public void payIsRefusedByIsPayAndDropsFastClicks() throws Exception {
        startSignedIn();
        Jao88Config.is_pay = "0";
        play("Android.J2A_SDKPay {\"money\":600}");
        // is_pay "0" refuses the payment with a toast.
        assertEquals("该游戏已限制支付，谢谢！", ShadowToast.getTextOfLatestToast());

        Jao88Config.is_pay = "1";
        phone.activity.doSDKPay(new org.json.JSONObject("{\"money\":600}"));
        phone.activity.doSDKPay(new org.json.JSONObject("{\"money\":700}"));
        assertOutput("money=6,");
        // Of two calls in quick succession only the first reaches the SDK, so money=7 never
        // appears.
        assertFalse(output().contains("money=7,"));
    }

    @Test
    public void roleReportsCreateEnterAndLevelUp() throws Exception {
        startSignedIn();
        // reportType 3, 4 and 5 map to the create, enter and level-up reports, matched by the
        // three log lines below.
        play("Android.J2A_SDKRoleLog {\"reportType\":3,\"roleId\":\"r1\",\"serverId\":\"2\",\"roleLevel\":\"1\",\"roleCreateTime\":1700000000000}");
        play("Android.J2A_SDKRoleLog {\"reportType\":4,\"roleId\":\"r1\",\"serverId\":\"2\",\"roleLevel\":\"1\"}");
        play("Android.J2A_SDKRoleLog {\"reportType\":5,\"roleId\":\"r1\",\"serverId\":\"2\",\"roleLevel\":\"9\"}");
        // roleCreateTime arrives in milliseconds and is logged in seconds, so 1700000000000
        // divided by 1000 gives 1700000000. Missing names become empty.
        assertOutput("Jao88 createRoleInfo RoleInfo{uid=" + User.uid + ", serverId=2, serverName=, roleId=r1, roleName=, level=1, createRoleTime=1700000000}");
        assertOutput("Jao88 loadGameInfo RoleInfo{uid=" + User.uid + ", serverId=2");
        assertOutput("Jao88 upgradeRoleInfo RoleInfo{uid=" + User.uid + ", serverId=2, serverName=, roleId=r1, roleName=, level=9");
    }

    @Test
    public void userAgreementCustomerServiceAndCancelAccountOpenInTheSdk() throws Exception {
        startSignedIn();
        play("Android.J2A_ShowUserAgrement");
        play("Android.J2A_helpService {\"serverId\":\"2\",\"roleName\":\"hero\",\"roleId\":\"r1\"}");
        play("Android.J2A_SDKShowCancelAccount");
        // Each page call is logged once by the SDK; the customer service call also carries the uid
        // and the role fields from the JSON.
        assertOutput("Jao88 showUserAgrement");
        assertOutput("Jao88 showHelpService uid=" + User.uid + " serverId=2 roleName=hero roleId=r1");
        assertOutput("Jao88 SDKShowCancelAccount");
    }

    @Test
    public void recordSiteOpensAndExitFinishesTheTask() throws Exception {
        startSignedIn();
        play("Android.J2A_JumpBeianWeb");
        // The record-site call starts a VIEW intent for a fixed address.
        assertOutput("intent: android.intent.action.VIEW https://beian.miit.gov.cn/#/Integrated/index");

        // The exit call finishes the activity.
        assertFalse(phone.play("Android.J2A_ExitGame"));
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void performanceReportIsLogged() throws Exception {
        startSignedIn();
        // Each logged figure is a difference between two marks; for example, 400 minus 100 gives
        // the 300 ms load time.
        play("Performance.sendResource {\"navigationStart\":100,\"requestStart\":110,\"responseEnd\":150,\"domInteractive\":200,"
                + "\"domComplete\":260,\"domContentLoadedEventEnd\":300,\"loadEventEnd\":400}");
        assertOutput("request cost time: 40ms");
        assertOutput("dom build time: 60ms.");
        assertOutput("dom ready time: 200ms.");
        assertOutput("load time: 300ms.");
    }

    @Test
    public void screenFactsAndBatteryGoToThePage() throws Exception {
        startSignedIn();
        play("Android.J2A_JSReady {}");
        // The ready report sends the screen message built from the User screen fields, and
        // usableHeight has been measured.
        assertOutput("A2J_JSCall: {\"type\":\"usableHeight\",\"data\":{\"screenWidth\":" + User.screenWidth);
        assertTrue(User.usableHeight > 0);
        // The battery message reaches the page with 80 as its value.
        assertOutput("A2J_JSCall: {\"type\":\"battery\",\"data\":{\"battery\":80}}");
    }

    @Test
    public void backKeyAndBackPressGoToTheSdk() throws Exception {
        startSignedIn();
        // The back key is consumed (true), while other keys such as menu are left to the system
        // (false).
        assertTrue(phone.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(phone.activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        play("back");
        assertOutput("Jao88 onBackPressed");
        // A back press goes to the SDK and does not finish the activity.
        assertFalse(phone.activity.isFinishing());
    }

    @Test
    public void lifecycleGoesToTheWebViewAndTheSdkWhichAsksToResume() throws Exception {
        startSignedIn();
        play("pause");
        // Pause also reaches the WebView.
        assertTrue(shadowOf(phone.webView).wasOnPauseCalled());
        play("stop");
        play("restart");
        play("rotate");
        phone.activity.onNewIntent(new Intent("test"));
        phone.activity.onActivityResult(1, 2, null);
        phone.activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        phone.activity.onWindowFocusChanged(true);
        play("destroy");
        String log = output();
        // Every lifecycle callback must show up in the SDK log with its arguments.
        for (String call : new String[]{"onPause", "onStop", "onRestart", "onConfigurationChanged", "onNewIntent",
                "onActivityResult 1 2", "onRequestPermissionsResult 1 [p] [0]", "onWindowFocusChanged true", "onDestroy"}) {
            assertTrue(call, log.contains("Jao88 " + call));
        }
        // onRestart is logged before the last DialogUtils.isDialogShowing() line, so that check
        // follows the restart.
        assertTrue(log.indexOf("Jao88 onRestart") < log.lastIndexOf("DialogUtils.isDialogShowing()"));
        // Destroy also destroys the WebView.
        assertTrue(shadowOf(phone.webView).wasDestroyCalled());
    }

    /**
     * Counts occurrences by stepping one character past each match, so overlapping matches are
     * counted too.
     */
    private static int count(String text, String part) {
        int count = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            count++;
        }
        return count;
    }
}
