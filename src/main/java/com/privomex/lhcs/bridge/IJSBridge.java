/*
 * The single callback through which JSBridge hands each message to the page.
 */
package com.privomex.lhcs.bridge;

import org.json.JSONObject;

/**
 * 向页面执行 A2J_JSCall
 */
public interface IJSBridge {
    void evaluateJS(JSONObject js);
}
