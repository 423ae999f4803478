package com.zenmeza.ycbrowser.Util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenmeza.ycbrowser.AD.MyApp;

/**
 * Toasts from the application context. Some callers are on worker threads, so the toast is
 * posted to the main thread.
 */
public class ToastUtil {

    public static void success(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
