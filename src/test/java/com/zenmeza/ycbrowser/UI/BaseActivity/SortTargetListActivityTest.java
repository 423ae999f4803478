/*
 * Tests the target-sorting screen: a tap toggles a target's visibility, and a drag reorders the
 * rows, with the result checked both in the database and in the list on screen. Rows are written
 * straight into the target table of ycbrowser.db before the activity opens. frame advances the
 * main looper by 20 ms so pending layout and animation work runs between steps.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.zenmeza.ycbrowser.JaveBean.SQL.TargetBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.TargetBeanSqlUtil;
import com.zenmeza.ycbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortTargetListActivityTest {

    /** Nothing in the app creates targets, so the rows go into the database first. */
    private static void putTargets(String... names) {
        // Querying first makes the helper create the database and its target table, so the raw
        // inserts below have a table to write into.
        TargetBeanSqlUtil.getInstance().searchAll();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ycbrowser.db", 0, null);
        for (int i = 0; i < names.length; i++) {
            ContentValues values = new ContentValues();
            values.put("targetName", names[i]);
            values.put("targetUrl", "https://" + names[i] + ".example");
            values.put("isShow", 1);
            // sort follows the argument order, so rows come back in the order the names were
            // given.
            values.put("sort", i);
            db.insert("target", null, values);
        }
        db.close();
    }

    private static String stored() {
        List<String> list = new ArrayList<>();
        for (TargetBean bean : TargetBeanSqlUtil.getInstance().searchAll()) {
            // Hidden rows get a (hidden) suffix, giving strings such as [a, b(hidden)].
            list.add(bean.getTargetName() + (bean.getIsShow() ? "" : "(hidden)"));
        }
        return list.toString();
    }

    private static String shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only attached child views are listed, so this reflects what is laid out, in screen
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.id_name)).getText().toString());
        }
        return names.toString();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void tapHidesAndShowsATarget() {
        putTargets("a", "b");
        RecyclerView list = Robolectric.setupActivity(SortTargetListActivity.class).findViewById(R.id.recyclerView);
        frame();
        assertEquals("[a, b]", shown(list));

        View row = list.getChildAt(1);
        // A tap toggles isShow: the row then shows the unchecked mark and fades to 0.3 alpha, and
        // a second tap restores both.
        row.performClick();
        assertEquals("[a, b(hidden)]", stored());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unchecked).getVisibility());
        assertEquals(0.3f, row.getAlpha(), 0.01f);

        row.performClick();
        assertEquals("[a, b]", stored());
        assertEquals(View.VISIBLE, row.findViewById(R.id.checked).getVisibility());
    }

    @Test
    public void dragReordersAndSavesTheOrder() {
        putTargets("a", "b", "c");
        RecyclerView list = Robolectric.setupActivity(SortTargetListActivity.class).findViewById(R.id.recyclerView);
        frame();
        View first = list.getChildAt(0);
        float x = first.getWidth() / 2f;
        // The drag starts at the middle of the first row.
        float y = first.getTop() + first.getHeight() / 2f;
        // The finger travels down to the bottom edge of the third row.
        float end = list.getChildAt(2).getBottom();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for the long-press timeout plus 50 ms is what starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // The finger moves in quarter-row steps with a frame after each, so the drag logic sees
        // row a pass b and then c one at a time.
        for (; y < end; y += first.getHeight() / 4f) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            frame();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frame();

        // Dropping a below c gives [b, c, a], and the new order is both saved and shown.
        assertEquals("[b, c, a]", stored());
        assertEquals("[b, c, a]", shown(list));
    }
}
