/*
 * Walks assets/game once in loadVersion and keeps every file path it finds, so inAsset answers
 * from the set without asking AssetManager again. Until loadVersion runs, inAsset is always false.
 */
package com.privomex.lhcs.manager;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 包内游戏资源：assets/game 下的文件
 */
public class VersionManager {
    private static final String TAG = "VersionManager";
    public static final String GAME_DIR = "game";

    private final Context context;
    private final Set<String> assetFiles = new HashSet<>();

    public VersionManager(Context context) {
        this.context = context;
    }

    public void loadVersion() {
        assetFiles.clear();
        try {
            addFiles(GAME_DIR);
        } catch (IOException e) {
            Log.e(TAG, "loadVersion", e);
        }
        Log.d(TAG, "loadVersion: " + assetFiles.size() + " files in assets");
    }

    /**
     * An entry that lists children is treated as a folder and walked. Anything else, an empty
     * folder included, is stored as a path such as game/res/a.png, the same form that
     * getResourceUrl builds.
     */
    private void addFiles(String dir) throws IOException {
        for (String name : context.getAssets().list(dir)) {
            String path = dir + "/" + name;
            String[] children = context.getAssets().list(path);
            if (children != null && children.length > 0) {
                addFiles(path);
            } else {
                assetFiles.add(path);
            }
        }
    }

    public boolean inAsset(String path) {
        return assetFiles.contains(path);
    }
}
