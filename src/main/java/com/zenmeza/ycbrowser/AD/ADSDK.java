package com.zenmeza.ycbrowser.AD;

import android.content.Context;

/**
 * Stand-in for the ad SDK: ads are not rebuilt. showAD shows no ad and reports at once. The
 * static values are the app's own settings.
 */
public class ADSDK {

    /** Base address of the app's web site (agreement pages). */
    public static final String HOST = "https://www.appmaker.example";
    /** The app's own folder on external storage, also part of the recommendation download path. */
    public static final String appFlag = "YCBrowser";
    /** Extension of bookmark backup files, without the dot. */
    public static final String markFile = "ycmark";
    /** When set, tools open without an ad. */
    public static boolean mIsGDT;

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    /**
     * No ad is shown: the listener hears false (no ad) right away.
     */
    public void showAD(Context context, boolean flag, OnADFinishListener onADFinishListener) {
        if (onADFinishListener != null) onADFinishListener.result(false);
    }

    public interface OnADFinishListener {
        void result(boolean isOK);
    }
}
