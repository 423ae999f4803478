/*
 * Stores, deletes and lists rows of the search table through DBHelper.db(); the UNIQUE searchName
 * column is both the delete key and what makes a repeated search replace its old row.
 */
package com.zenmeza.ycbrowser.JaveBean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history, keyed by the search text and listed newest first.
 */
public class SearchBeanSqlUtil {

    private static final String[] COLUMNS = {"_id", "searchName", "searchType", "searchDetail", "time"};
    private static final SearchBeanSqlUtil ourInstance = new SearchBeanSqlUtil();

    public static SearchBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private SearchBeanSqlUtil() {
    }

    /**
     * Stores a search; the same text searched before is replaced, so it moves to the front.
     */
    public void add(SearchBean bean) {
        ContentValues values = new ContentValues();
        values.put("searchName", bean.searchName);
        values.put("searchType", bean.searchType);
        values.put("searchDetail", bean.searchDetail);
        values.put("time", bean.time);
        // Replace deletes the old row and inserts anew, and AUTOINCREMENT gives the new row a
        // larger _id than any before; that is what puts a repeated search first in searchAll. The
        // bean's id is not written.
        DBHelper.db().insertWithOnConflict("search", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delByID(String searchName) {
        DBHelper.db().delete("search", "searchName = ?", new String[]{searchName});
    }

    public void delAll() {
        DBHelper.db().delete("search", null, null);
    }

    public List<SearchBean> searchAll() {
        List<SearchBean> list = new ArrayList<>();
        // Largest _id first, which is the most recently added or replaced search.
        Cursor c = DBHelper.db().query("search", COLUMNS, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new SearchBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
