/*
 * Drives the browsing-history screen over two stored visits. The search box filters rows by name
 * or url, a row opens its page, copies its url or deletes it, and the title menu clears
 * everything. Each step is checked against the adapter, the started intent, the clipboard or the
 * database, so the filtered list and the stored rows have to stay in step.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.ycbrowser.JaveBean.SQL.WebBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBeanSqlUtil;
import com.zenmeza.ycbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebHistoryListActivityTest {

    private static String name(ListView list, int position) {
        // Builds the row view straight from the adapter, so no layout of the list is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.id_name)).getText().toString();
    }

    @Test
    public void historyFiltersReopensCopiesDeletesAndClears() {
        Application app = RuntimeEnvironment.getApplication();
        WebBeanSqlUtil.getInstance().add(new WebBean(null, "1", "新闻", "http://127.0.0.1/news", "t", 1));
        WebBeanSqlUtil.getInstance().add(new WebBean(null, "2", "天气", "http://127.0.0.1/weather", "t", 2));
        // Both visits are stored before the activity is built, so they are loaded when it starts.
        WebHistoryListActivity activity = Robolectric.buildActivity(WebHistoryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.id_listview);
        EditText search = activity.findViewById(R.id.stub_search_edit);
        assertEquals(2, list.getAdapter().getCount());

        // Filtering follows the text as it changes, with no submit step.
        search.setText("新闻");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新闻", name(list, 0));
        // weather matches only the second visit's url, which shows the filter checks urls as well
        // as names.
        search.setText("weather");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("天气", name(list, 0));

        // Row 0 of the filtered list is the weather visit, and its buttons act on that visit.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.id_main_layout).performClick();
        // The started intent is read from the application shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FastWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/weather", open.getStringExtra("url"));
        assertEquals("天气", open.getStringExtra("title"));

        row.findViewById(R.id.id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/weather", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // deleted while filtered, it stays gone when the filter is cleared
        row.findViewById(R.id.id_del).performClick();
        // The row leaves both the filtered list and the database, so clearing the filter shows
        // only the news visit and one stored row.
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("新闻", name(list, 0));
        assertEquals(1, WebBeanSqlUtil.getInstance().searchAll().size());

        // The title menu clears all history at once; the list empties and the empty view appears.
        activity.findViewById(R.id.stub_title_menu).performClick();
        assertEquals(0, WebBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
    }
}
