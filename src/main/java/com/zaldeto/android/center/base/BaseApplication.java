/*
 * Keeps the running Application in a static field set in onCreate, plus one public slot for a push
 * listener; getInstance returns null until onCreate has run.
 */
package com.zaldeto.android.center.base;

import android.app.Application;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    public JpushMessageListener jpushMessageListener;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public interface JpushMessageListener {
        void onMessage(String msgType, String msgInfo);
    }
}
