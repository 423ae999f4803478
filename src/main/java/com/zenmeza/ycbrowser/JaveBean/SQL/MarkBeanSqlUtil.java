package com.zenmeza.ycbrowser.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks, keyed by url and listed by sort.
 */
public class MarkBeanSqlUtil {

    private static final String[] COLUMNS = {"_id", "markUrl", "markName", "detail", "img", "rgb", "time", "sort"};
    private static final MarkBeanSqlUtil ourInstance = new MarkBeanSqlUtil();

    public static MarkBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private MarkBeanSqlUtil() {
    }

    /**
     * Saves a bookmark; a stored one with the same url is replaced. A bookmark read from here
     * (it has an id) is saved in place, even when its url was edited.
     */
    public void add(MarkBean bean) {
        save(DBHelper.db(), bean, true);
    }

    /**
     * Saves each bookmark by its url (ids of an imported backup are not this database's).
     */
    public void addList(List<MarkBean> list) {
        SQLiteDatabase db = DBHelper.db();
        db.beginTransaction();
        try {
            for (MarkBean bean : list) {
                save(db, bean, false);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void save(SQLiteDatabase db, MarkBean bean, boolean byId) {
        ContentValues values = new ContentValues();
        values.put("markUrl", bean.markUrl);
        values.put("markName", bean.markName);
        values.put("detail", bean.detail);
        values.put("img", bean.img);
        values.put("rgb", bean.rgb);
        values.put("time", bean.time);
        values.put("sort", bean.sort);
        if (byId && bean.id != null) {
            values.put("_id", bean.id);
            db.insertWithOnConflict("mark", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else if (db.update("mark", values, "markUrl = ?", new String[]{bean.markUrl}) == 0) {
            db.insert("mark", null, values);
        }
    }

    public void delByID(String markUrl) {
        DBHelper.db().delete("mark", "markUrl = ?", new String[]{markUrl});
    }

    public List<MarkBean> searchAll() {
        return query(null, null);
    }

    /**
     * The bookmark with this url, or null.
     */
    public MarkBean searchByID(String markUrl) {
        List<MarkBean> list = query("markUrl = ?", new String[]{markUrl});
        return list.isEmpty() ? null : list.get(0);
    }

    private List<MarkBean> query(String selection, String[] args) {
        List<MarkBean> list = new ArrayList<>();
        Cursor c = DBHelper.db().query("mark", COLUMNS, selection, args, null, null, "sort, _id");
        try {
            while (c.moveToNext()) {
                list.add(new MarkBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getInt(7)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
