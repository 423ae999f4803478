/*
 * Reads the target table and writes edited rows back by _id; it only updates, so a bean must come
 * from searchAll to carry an id. updateAll writes a whole list inside one transaction.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Targets, listed by sort; a stored target is updated by its id.
 */
public class TargetBeanSqlUtil {

    /**
     * Cursor indexes in searchAll follow this order; isShow at 3 is read back as non-zero for
     * true.
     */
    private static final String[] COLUMNS = {"_id", "targetName", "targetUrl", "isShow", "sort"};
    private static final TargetBeanSqlUtil ourInstance = new TargetBeanSqlUtil();

    public static TargetBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private TargetBeanSqlUtil() {
    }

    public void update(TargetBean bean) {
        update(DBHelper.db(), bean);
    }

    public void updateAll(List<TargetBean> list) {
        SQLiteDatabase db = DBHelper.db();
        db.beginTransaction();
        try {
            for (TargetBean bean : list) {
                update(db, bean);
            }
            // Marking success before endTransaction commits every update; if one throws, none of
            // the list's changes are kept.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void update(SQLiteDatabase db, TargetBean bean) {
        ContentValues values = new ContentValues();
        values.put("targetName", bean.targetName);
        values.put("targetUrl", bean.targetUrl);
        values.put("isShow", bean.isShow);
        values.put("sort", bean.sort);
        // A bean whose id matches no row changes nothing; the returned count is not checked.
        db.update("target", values, "_id = ?", new String[]{String.valueOf(bean.id)});
    }

    public List<TargetBean> searchAll() {
        List<TargetBean> list = new ArrayList<>();
        Cursor c = DBHelper.db().query("target", COLUMNS, null, null, null, null, "sort, _id");
        try {
            while (c.moveToNext()) {
                list.add(new TargetBean(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3) != 0, c.getInt(4)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
