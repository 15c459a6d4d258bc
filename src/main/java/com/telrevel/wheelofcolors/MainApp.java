/*
 * Application subclass that installs MultiDex while its base context is attached and keeps a
 * static reference to itself once created.
 */
package com.telrevel.wheelofcolors;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MainApp extends MultiDexApplication {
    private static MainApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MainApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }
}
