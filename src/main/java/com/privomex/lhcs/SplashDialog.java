/*
 * Shows one full-screen dialog that cannot be cancelled and has three stages: a health notice on
 * white, then a colored splash with tip lines, then nothing once dismissSplash closes it. The
 * three text views share one FrameLayout and are placed by gravity: the notice in the center, the
 * tips at bottom center and the version at bottom right. showHealth opens the dialog and, after a
 * fixed delay on the main looper, switches to the splash and fires the registered OnHealthCallback
 * once. The tip text, its color and the version text can be changed at any time while the dialog
 * shows.
 */
package com.privomex.lhcs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 全屏弹窗：健康忠告、闪屏与提示
 */
public class SplashDialog extends Dialog {

    private static final long HEALTH_TIME = 3000;
    private static final String HEALTH_TEXT = "健康游戏忠告\n\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n"
            + "适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";
    private static final String[] LOADING_TIPS = {"正在加载游戏资源，请稍候…"};
    private static final String[] LOGIN_TIPS = {"正在登录游戏，请稍候…"};

    public interface OnHealthCallback {
        void onHealthShown();
    }

    private OnHealthCallback onHealthCallback;
    private final FrameLayout root;
    private final TextView healthView;
    private final TextView tipsView;
    private final TextView versionView;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The back key and outside touches cannot close it; only dismissSplash or dismiss does.
        setCancelable(false);

        // root must exist before addText runs, because addText adds each new view to it.
        root = new FrameLayout(context);
        healthView = addText(context, Gravity.CENTER, 20, Color.BLACK);
        tipsView = addText(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 16, Color.WHITE);
        versionView = addText(context, Gravity.BOTTOM | Gravity.END, 12, Color.LTGRAY);
        setContentView(root);
    }

    private TextView addText(Context context, int gravity, int size, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(size);
        view.setTextColor(color);
        // The padding is in pixels, while setTextSize(size) takes scaled points.
        view.setPadding(24, 24, 24, 48);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnHealthCallback(OnHealthCallback callback) {
        onHealthCallback = callback;
    }

    /** 显示健康忠告，数秒后回调一次并转为闪屏 */
    public void showHealth() {
        root.setBackgroundColor(Color.WHITE);
        healthView.setText(HEALTH_TEXT);
        healthView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
        show();
        // The callback field is read only when the delay ends, so a callback set within the 3000
        // ms still fires. Nothing cancels this step, so it also runs, and shows the dialog again,
        // if the dialog was dismissed before the delay ended.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showSplash();
                if (onHealthCallback != null) {
                    onHealthCallback.onHealthShown();
                }
            }
        }, HEALTH_TIME);
    }

    /** 闪屏：纯色背景上的提示 */
    public void showSplash() {
        root.setBackgroundColor(Color.rgb(0x1B, 0x2A, 0x49));
        healthView.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }

    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showLoadingTips() {
        setTips(LOADING_TIPS);
    }

    public void showLoginTips() {
        setTips(LOGIN_TIPS);
    }

    public void setTips(String[] tips) {
        tipsView.setText(TextUtils.join("\n", tips));
    }

    public void setFontColor(int color) {
        tipsView.setTextColor(color);
    }

    public void setVersion(String version) {
        versionView.setText(version);
    }
}
