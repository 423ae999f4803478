/*
 * Stores, deletes and lists rows of the web table through DBHelper.db(), keyed by the UNIQUE webID
 * column.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsing history, keyed by webID and listed newest first.
 */
public class WebBeanSqlUtil {

    private static final String[] COLUMNS = {"_id", "webID", "webName", "donwUrl", "time", "timestamp"};
    private static final WebBeanSqlUtil ourInstance = new WebBeanSqlUtil();

    public static WebBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private WebBeanSqlUtil() {
    }

    public void add(WebBean bean) {
        ContentValues values = new ContentValues();
        values.put("webID", bean.webID);
        values.put("webName", bean.webName);
        values.put("donwUrl", bean.donwUrl);
        values.put("time", bean.time);
        values.put("timestamp", bean.timestamp);
        // Saving a webID again deletes the old row and inserts a fresh one, so the stored time and
        // timestamp become the new values.
        DBHelper.db().insertWithOnConflict("web", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delByID(String webID) {
        DBHelper.db().delete("web", "webID = ?", new String[]{webID});
    }

    public void delAll() {
        DBHelper.db().delete("web", null, null);
    }

    public List<WebBean> searchAll() {
        List<WebBean> list = new ArrayList<>();
        // Newest timestamp first; among equal timestamps the later inserted row, with the larger
        // _id, comes first.
        Cursor c = DBHelper.db().query("web", COLUMNS, null, null, null, null, "timestamp DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new WebBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5)));
            }
        } finally {
            // Closed in finally so the cursor is freed even if a row fails to read.
            c.close();
        }
        return list;
    }
}
