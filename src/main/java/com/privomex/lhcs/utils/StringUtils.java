/*
 * Maps CDN resource URLs to their paths under the game assets folder, ignoring any query or
 * fragment.
 */
package com.privomex.lhcs.utils;

import com.privomex.lhcs.Config;
import com.privomex.lhcs.manager.VersionManager;

public class StringUtils {
    /** URL路径的扩展名（带点，如".png"），没有时为"" */
    public static String getExtension(String url) {
        String path = stripQuery(url);
        // Only the last path segment is searched: ".../a.b.png?v=1" gives ".png", and
        // ".../dir.v2/file" gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** CDN上游戏文件对应的assets路径，不是游戏文件时为null */
    public static String getResourceUrl(String url, String extension) {
        String prefix = Config.CDN + "/";
        if (extension.isEmpty() || !url.startsWith(prefix)) {
            return null;
        }
        // For example, the CDN prefix followed by "res/a.png?v=3" becomes "game/res/a.png".
        return VersionManager.GAME_DIR + "/" + stripQuery(url.substring(prefix.length()));
    }

    private static String stripQuery(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // Whichever of '?' and '#' comes first ends the path.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
