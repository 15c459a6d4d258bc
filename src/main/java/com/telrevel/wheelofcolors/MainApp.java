package com.telrevel.wheelofcolors;

import zip.WheelLoader;
import zip.ZipApplication;

import android.content.Context;

public class MainApp extends ZipApplication {
    private static MainApp instance;

    /**
     * Returns null until onCreate has run, including during attachBaseContext.
     */
    public static MainApp getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        WheelLoader.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }
}
