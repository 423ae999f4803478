/*
 * Writes, deletes and lists rows of the down table, each method taking the database from
 * DBHelper.db(); searchAll rebuilds a DownBean from each row in the order of COLUMNS.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Download history, keyed by downID and listed newest first.
 */
public class DownBeanSqlUtil {

    /**
     * Cursor indexes in searchAll follow this order: 0 is _id and 7 is isSuccess.
     */
    private static final String[] COLUMNS = {"_id", "downID", "downName", "downUrl", "downPath", "time", "timestamp", "isSuccess"};
    private static final DownBeanSqlUtil ourInstance = new DownBeanSqlUtil();

    public static DownBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private DownBeanSqlUtil() {
    }

    public void add(DownBean bean) {
        ContentValues values = new ContentValues();
        values.put("downID", bean.downID);
        values.put("downName", bean.downName);
        values.put("downUrl", bean.downUrl);
        values.put("downPath", bean.downPath);
        values.put("time", bean.time);
        values.put("timestamp", bean.timestamp);
        values.put("isSuccess", bean.isSuccess);
        // With downID UNIQUE, a second add of the same id deletes the old row and inserts a new
        // one, which gets a new _id.
        DBHelper.db().insertWithOnConflict("down", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delByID(String downID) {
        DBHelper.db().delete("down", "downID = ?", new String[]{downID});
    }

    public void delAll() {
        DBHelper.db().delete("down", null, null);
    }

    public List<DownBean> searchAll() {
        List<DownBean> list = new ArrayList<>();
        // Newest timestamp first; rows with equal timestamps fall back to the later insert first.
        Cursor c = DBHelper.db().query("down", COLUMNS, null, null, null, null, "timestamp DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new DownBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getLong(6), c.getInt(7) != 0));
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            c.close();
        }
        return list;
    }
}
