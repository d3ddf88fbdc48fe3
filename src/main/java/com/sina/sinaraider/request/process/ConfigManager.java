/*
 * Stores three seen-or-not guide flags as booleans under the keys reward, ask and scan, all in one
 * private SharedPreferences file. They are read and written through PreferenceUtils, using the
 * application context taken from RunningEnvironment.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.newshtml.PreferenceUtils;

/**
 * Keeps which guides the user has seen (the reward, ask and scan guides).
 */
public class ConfigManager {
    /**
     * Created when the class loads and holds no values itself, so every getter reads the
     * preferences file afresh.
     */
    private static final ConfigManager instance = new ConfigManager();
    private static final String FILE = "guide_shown_file";

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Looked up on every call, so RunningEnvironment must already have an application context
     * before any getter or setter runs.
     */
    private Context context() {
        return RunningEnvironment.getInstance().getApplicationContext();
    }

    public boolean isRewardGuideShown() {
        // The reward and ask flags default to false: a fresh install reports neither guide seen
        // until a setter stores true.
        return PreferenceUtils.getBoolean(context(), FILE, "reward", false);
    }

    public void setRewardGuideShown(boolean shown) {
        // PreferenceUtils uses apply(), which writes to disk in the background; a read straight
        // after still sees the new value from the in-memory preferences.
        PreferenceUtils.putBoolean(context(), FILE, "reward", shown);
    }

    public boolean isAskGuideShown() {
        return PreferenceUtils.getBoolean(context(), FILE, "ask", false);
    }

    public void setAskGuideShown(boolean shown) {
        PreferenceUtils.putBoolean(context(), FILE, "ask", shown);
    }

    /**
     * Whether the scan guide was seen; defValue until it is.
     */
    public boolean isScanGuideShown(boolean defValue) {
        return PreferenceUtils.getBoolean(context(), FILE, "scan", defValue);
    }

    public void setScanGuideShown(boolean shown) {
        PreferenceUtils.putBoolean(context(), FILE, "scan", shown);
    }
}
