/*
 * Builds each message as {"type":..., "data":{...}} from the current User fields and remembers the
 * newest one of each type. It passes the message straight to the IJSBridge callback, or queues it
 * while Config.JsReady is false. doDelay flushes the queue in send order once the page is ready,
 * and againCallJS replays the remembered messages after a reload. setCallback must run before any
 * message is delivered, because callJS uses the callback directly.
 */
package com.privomex.lhcs.bridge;

import android.util.Log;

import com.privomex.lhcs.Config;
import com.privomex.lhcs.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 向页面发送消息：页面就绪前进入队列，每类消息保留最后一条以便重载后再次发送
 */
public class JSBridge {
    private static final String TAG = "JSBridge";
    private static final JSBridge instance = new JSBridge();

    private IJSBridge callback;
    private final List<JSONObject> queue = new ArrayList<>();
    /**
     * Keyed by type. A newer message replaces the older one but keeps that type's original place,
     * so replays follow the order in which each type was first sent.
     */
    private final Map<String, JSONObject> lastMessages = new LinkedHashMap<>();

    public static JSBridge getInstance() {
        return instance;
    }

    public void setCallback(IJSBridge callback) {
        this.callback = callback;
    }

    public void WebParamsCallJS() {
        JSONObject data;
        try {
            // Text that does not parse as a JSON object is sent as empty data.
            data = new JSONObject(User.mWebParams);
        } catch (JSONException e) {
            data = new JSONObject();
        }
        send("webParams", data);
    }

    public void appVersionCallJS() {
        sendValues("appVersion", "versionCode", User.VersionCode, "versionName", User.VersionName,
                "channelID", User.channelID, "gameID", User.GameID, "uid", User.uid, "loginTime", User.loginTime);
    }

    public void usableHeightCallJS() {
        sendValues("usableHeight", "screenWidth", User.screenWidth, "screenHeight", User.screenHeight,
                "usableWidth", User.usableWidth, "usableHeight", User.usableHeight);
    }

    public void liuhaiCallJS() {
        sendValues("liuhai", "liuhai", User.liuhai);
    }

    public void networkCallJS() {
        sendValues("network", "networkState", User.networkState);
    }

    public void ModelCallJS() {
        sendValues("model", "model", User.model);
    }

    public void isVirtualCallJS() {
        sendValues("isVirtual", "isVirtual", User.isVirtual);
    }

    public void batteryCallJS() {
        sendValues("battery", "battery", User.battery);
    }

    /** 页面就绪后按顺序发送队列中的消息 */
    public synchronized void doDelay() {
        // Clearing the queue before the loop leaves it empty for later sends; the loop walks the
        // copy.
        List<JSONObject> delayed = new ArrayList<>(queue);
        queue.clear();
        for (JSONObject message : delayed) {
            callJS(message);
        }
    }

    /** 向重载后的页面再次发送每类最后一条消息 */
    public synchronized void againCallJS() {
        for (JSONObject message : new ArrayList<>(lastMessages.values())) {
            callJS(message);
        }
    }

    public synchronized void clear() {
        queue.clear();
        lastMessages.clear();
    }

    /**
     * Reads keyValues as key, value pairs: sendValues("liuhai", "liuhai", 5) sends
     * {"type":"liuhai","data":{"liuhai":5}}.
     */
    private void sendValues(String type, Object... keyValues) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                data.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "send " + type, e);
        }
        send(type, data);
    }

    private synchronized void send(String type, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "send " + type, e);
        }
        // The message is stored even when it is sent at once, so againCallJS can replay it.
        lastMessages.put(type, message);
        if (Config.JsReady) {
            callJS(message);
        } else {
            queue.add(message);
        }
    }

    private void callJS(JSONObject message) {
        Log.d(TAG, "A2J_JSCall: " + message);
        callback.evaluateJS(message);
    }
}
