package com.sina.sinaraider;

import android.app.Application;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.support.R;

/**
 * Sets up Fresco, loads the managers named in R.array.managers (each registers itself when its class loads) and
 * starts the running environment, which takes them through their lifecycle.
 */
public class SinaRaiderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FrescoManager.getInstance().initialize(this);
        // Each manager class loads before the environment starts, so every one has registered
        // before onCreate takes them through their lifecycle.
        for (String manager : getResources().getStringArray(R.array.managers)) {
            try {
                Class.forName(manager);
            } catch (ClassNotFoundException e) {
                // A missing manager stops start-up rather than running without it.
                throw new IllegalStateException("manager missing: " + manager, e);
            }
        }
        RunningEnvironment.getInstance().onCreate(this);
    }
}
