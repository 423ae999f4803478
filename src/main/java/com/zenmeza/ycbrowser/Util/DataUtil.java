package com.zenmeza.ycbrowser.Util;

import android.content.Context;

import com.zenmeza.ycbrowser.EnumAndTool.SearchEnum;

/**
 * Hand-over values between screens, and the saved search engine.
 */
public class DataUtil {

    /** Text recognised by the OCR screens, read by OCRResultActivity. */
    public static String OCRResult;
    /** Last scanned code, read by the scan result screen. */
    public static String ZxingResult;

    private static final String SP_NAME = "ycbrowser";
    private static final String SRC_ENUM = "srcEnum";

    /**
     * The saved engine's constant name; the first SearchEnum constant when none is saved.
     */
    public static String getSrcEnumString(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SRC_ENUM, SearchEnum.values()[0].toString());
    }

    public static void setSrcEnumString(Context context, SearchEnum searchEnum) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SRC_ENUM, searchEnum.toString()).apply();
    }
}
