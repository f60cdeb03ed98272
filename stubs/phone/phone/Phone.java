// Stand-in for the phone, which can't be had here: under Robolectric it starts the app as Android does
// (MyApp from the manifest, then the launcher activity), then plays each line of its input, one at a time:
//   NAME.METHOD [ARG]  the game page calls METHOD of the JavaScript interface NAME (ARG: a string, or true/false)
//   request URL        the WebView asks the activity's WebView client for a resource
//   tap TEXT           the user taps the button TEXT of the dialog on top
//   back | pause | resume | stop | restart | rotate | destroy | offline | online   a phone event
// After the start and after each line it runs the main looper with the clock moved on a few seconds, waits
// for the app's HTTP calls, and prints what the app did: its log, the script it last evaluated in the page,
// new toasts, dialogs and started intents. Settings: -Dlogin.server=http://127.0.0.1:PORT (its /cdn is the CDN).
package phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.lhcs.Config;
import com.velraria.fusion.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private final PrintStream out;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public WebView webView;
    private int logsSeen;
    private int toastsSeen;
    private String lastScript;
    private Dialog lastDialog;
    private String lastDialogText;

    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Points the app at the login server, then starts it as the launcher does. */
    public void start(String loginServer) {
        Config.LoginServer = loginServer;
        Config.CDN = loginServer + "/cdn";
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        webView = (WebView) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Plays one line of input; false once the app has exited. */
    public boolean play(String line) throws Exception {
        out.println("> " + line);
        String[] words = line.trim().split(" ", 2);
        String arg = words.length > 1 ? words[1] : null;
        switch (words[0]) {
            case "request": request(arg); break;
            case "back":
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.onBackPressed();
                break;
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            case "stop": controller.stop(); break;
            case "restart": controller.restart(); break;
            case "rotate":
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                break;
            case "destroy": controller.pause().stop().destroy(); break;
            case "tap": tap(arg); break;
            case "offline":
            case "online":
                boolean online = words[0].equals("online");
                shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
                break;
            default: callPage(words[0], arg);
        }
        return settle();
    }

    private void tap(String text) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (alert != null && alert.isShowing() && alert.getButton(which).getText().toString().equals(text)) {
                alert.getButton(which).performClick();
                return;
            }
        }
        out.println("no button " + text);
    }

    /** The page calls NAME.METHOD with the argument, as the WebView would. */
    public void callPage(String target, String arg) throws Exception {
        int dot = target.indexOf('.');
        Object bridge = dot < 0 ? null : shadowOf(webView).getJavascriptInterface(target.substring(0, dot));
        if (bridge == null) {
            out.println("no JavaScript interface for " + target);
            return;
        }
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(target.substring(dot + 1)) && method.isAnnotationPresent(JavascriptInterface.class)) {
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 0) {
                    method.invoke(bridge);
                } else {
                    // Only the first parameter is filled, as a boolean or as the raw string. A
                    // real WebView passes every argument the page gives, converted from
                    // JavaScript.
                    method.invoke(bridge, types[0] == boolean.class ? (Object) Boolean.parseBoolean(arg) : arg);
                }
                return;
            }
        }
        out.println("no JavaScript method " + target);
    }

    /** The WebView asks its client for a GET of url. */
    public WebResourceResponse request(String url) throws IOException {
        // The client is called on the caller's thread, whereas a real WebView calls
        // shouldInterceptRequest on a thread other than the UI thread.
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, webRequest("GET", url));
        if (response == null) {
            out.println("request " + url + ": the WebView loads it itself");
            return null;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            in.transferTo(body);
        }
        response.setData(new ByteArrayInputStream(body.toByteArray()));
        out.println("request " + url + ": " + response.getStatusCode() + " " + response.getMimeType() + " "
                + response.getResponseHeaders() + " " + body.size() + " bytes");
        return response;
    }

    public static WebResourceRequest webRequest(String method, String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // Every request reports not main frame, no gesture and no headers. A real WebView sets
            // isForMainFrame for the page load and passes the request's own headers.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Runs the main looper a few seconds on, waits for the app's HTTP calls, reports; false once it exited. */
    public boolean settle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.isFinishing() || activity.isDestroyed()) {
            report();
            out.println("the app has exited");
            return false;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() - start < 15000) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
        }
        report();
        return true;
    }

    /** Prints what the app did since the last report. */
    public void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            out.println("log " + item.tag + ": " + item.msg);
        }
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script != null && !script.equals(lastScript)) {
            out.println("page script: " + script);
            lastScript = script;
        }
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = dialog == null ? null : (dialog.isShowing() ? "showing: " : "closed: ") + dialogText(dialog).replace('\n', ' ');
        if (dialog != null && (dialog != lastDialog || !text.equals(lastDialogText))) {
            out.println("dialog " + text);
        }
        lastDialog = dialog;
        lastDialogText = text;
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.println("intent: " + intent.getAction() + " " + intent.getData());
        }
    }

    private static String dialogText(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            return shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage() + " | ["
                    + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]";
        }
        StringBuilder text = new StringBuilder();
        appendTexts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Robolectric's run of the phone: the start, then standard input. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Phone phone = new Phone(System.out);
            phone.start(System.getProperty("login.server", "http://127.0.0.1:8765"));
            phone.settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#") && !phone.play(line)) {
                    break;
                }
            }
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
