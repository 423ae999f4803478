package com.zenmeza.ycbrowser.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static long sLastID;

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * A unique id (milliseconds, never the same twice in one run), also used as a file name.
     */
    public static String createID() {
        return String.valueOf(nextMillis());
    }

    /**
     * A unique, readable id such as 20240102030405678, used as a file name.
     */
    public static String createActionID() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date(nextMillis()));
    }

    private static synchronized long nextMillis() {
        sLastID = Math.max(sLastID + 1, System.currentTimeMillis());
        return sLastID;
    }
}
