/*
 * Records each activity as it is created and drops it when destroyed, so the list holds the
 * activities not yet destroyed; exit finishes those, and the static instance set in onCreate lets
 * other code reach the application context.
 */
package com.zenmeza.ycbrowser.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zenmeza.ycbrowser.Util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: keeps the open activities so the settings page's exit can close them all.
 */
public class MyApp extends Application {
    /**
     * Set in onCreate, so getInstance and getContext give a usable result only after the
     * application has started; getContext before then would fail on the null.
     */
    private static MyApp mMyApp;
    private final List<Activity> mActivityList = new ArrayList<>();

    public static MyApp getInstance() {
        return mMyApp;
    }

    public static Context getContext() {
        return mMyApp.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApp = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * A random "#RRGGBB" for bookmark tiles without a colour.
     */
    public String getRandomColor() {
        // Each part is printed as two upper-case hex digits, so 10, 255 and 0 give "#0AFF00".
        return String.format("#%02X%02X%02X", RandomUtil.getRandomNum(0, 255), RandomUtil.getRandomNum(0, 255), RandomUtil.getRandomNum(0, 255));
    }

    /**
     * Closes every open activity.
     */
    public void exit() {
        // Loops over a copy, so the list may change while the activities are being finished.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
