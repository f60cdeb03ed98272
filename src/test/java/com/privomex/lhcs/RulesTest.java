/*
 * Unit checks that need neither the phone nor the login server: the JSBridge message queue and the
 * StringUtils URL helpers. The bridge test works on the static singleton and on static
 * Config.JsReady and User.battery. It clears the bridge first and collects outgoing messages
 * through setCallback instead of a page.
 */
package com.privomex.lhcs;

import com.privomex.lhcs.bridge.JSBridge;
import com.privomex.lhcs.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void bridgeQueuesUntilThePageIsReadyAndResendsTheLastOfEachKind() {
        List<JSONObject> sent = new ArrayList<>();
        JSBridge bridge = JSBridge.getInstance();
        // The singleton keeps messages from earlier tests, which would otherwise show up in sent.
        bridge.clear();
        bridge.setCallback(sent::add);
        Config.JsReady = false;
        User.battery = 50;
        bridge.batteryCallJS();
        bridge.networkCallJS();
        // While JsReady is false, both calls only queue their messages.
        assertTrue(sent.isEmpty());

        Config.JsReady = true;
        // After two doDelay calls, both queued messages have gone out in the order they were
        // queued.
        bridge.doDelay();
        bridge.doDelay();
        assertEquals(Arrays.asList("battery", "network"), types(sent));

        User.battery = 60;
        bridge.batteryCallJS();
        sent.clear();
        // againCallJS resends the latest message of each type, so battery now carries 60 and not
        // the 50 queued first.
        bridge.againCallJS();
        assertEquals(Arrays.asList("battery", "network"), types(sent));
        assertEquals(60, sent.get(0).optJSONObject("data").optInt("battery"));

        bridge.clear();
        sent.clear();
        // After clear() there is nothing left to resend.
        bridge.againCallJS();
        assertTrue(sent.isEmpty());
    }

    @Test
    public void extensionsAndGameFilePaths() {
        // Query and fragment are ignored. A dot in a directory name does not count, and neither
        // does a URL ending in a slash.
        assertEquals(".png", StringUtils.getExtension("https://cdn.game.example/a/b.png?v=1.2#top"));
        assertEquals("", StringUtils.getExtension("https://cdn.game.example/a.b/file"));
        assertEquals("", StringUtils.getExtension("https://cdn.game.example/"));

        // getResourceUrl reads the static Config.CDN, so it is set here first. A URL under it maps
        // to game/ plus the path after the CDN, without the query.
        Config.CDN = "https://cdn.game.example/client";
        assertEquals("game/res/a.png", StringUtils.getResourceUrl("https://cdn.game.example/client/res/a.png?v=2", ".png"));
        // A URL on another host, or one with an empty extension, gives null.
        assertNull(StringUtils.getResourceUrl("https://other.game.example/client/res/a.png", ".png"));
        assertNull(StringUtils.getResourceUrl("https://cdn.game.example/client/res/a", ""));
    }

    private static List<String> types(List<JSONObject> messages) {
        List<String> types = new ArrayList<>();
        for (JSONObject message : messages) {
            types.add(message.optString("type"));
        }
        return types;
    }
}
