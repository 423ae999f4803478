/*
 * Creates the five tables on first open and hands every SqlUtil the same writable database through
 * db(). The UNIQUE key columns are what the SqlUtils' replace-on-conflict inserts rely on to
 * overwrite a stored row rather than add a second one.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmeza.ycbrowser.AD.MyApp;

/**
 * The app's one database: bookmarks, search history, visited pages, downloads and targets.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static DBHelper sHelper;
    private static Context sContext;

    private DBHelper(Context context) {
        // Version 1 with no upgrade steps, so onCreate runs only when the database file does not
        // yet exist.
        super(context, "ycbrowser.db", null, 1);
    }

    /**
     * The open database of the current application (a new application, as in each Robolectric
     * test, gets its own).
     */
    static synchronized SQLiteDatabase db() {
        Context context = MyApp.getContext();
        // A new helper is made when none exists or the application context has changed; otherwise
        // the cached helper returns its already open database.
        if (sHelper == null || sContext != context) {
            sHelper = new DBHelper(context);
            sContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The target table has no UNIQUE column, so its rows are told apart only by _id.
        db.execSQL("CREATE TABLE mark (_id INTEGER PRIMARY KEY AUTOINCREMENT, markUrl TEXT UNIQUE, markName TEXT, detail TEXT, img TEXT, rgb TEXT, time TEXT, sort INTEGER)");
        db.execSQL("CREATE TABLE search (_id INTEGER PRIMARY KEY AUTOINCREMENT, searchName TEXT UNIQUE, searchType TEXT, searchDetail TEXT, time TEXT)");
        db.execSQL("CREATE TABLE web (_id INTEGER PRIMARY KEY AUTOINCREMENT, webID TEXT UNIQUE, webName TEXT, donwUrl TEXT, time TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE down (_id INTEGER PRIMARY KEY AUTOINCREMENT, downID TEXT UNIQUE, downName TEXT, downUrl TEXT, downPath TEXT, time TEXT, timestamp INTEGER, isSuccess INTEGER)");
        db.execSQL("CREATE TABLE target (_id INTEGER PRIMARY KEY AUTOINCREMENT, targetName TEXT, targetUrl TEXT, isShow INTEGER, sort INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
