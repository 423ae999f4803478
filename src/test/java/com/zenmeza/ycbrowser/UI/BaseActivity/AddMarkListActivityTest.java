/*
 * Checks the recommended-sites screen. It downloads from the app's site a JSON list of categories,
 * each with a sort value and its sites. It shows the categories by sort with the first one
 * selected, and lists the selected category's sites, each of which can be added to or removed from
 * the bookmarks. The list is served locally and OkHttpUtils.baseUrl points at it, so the download
 * really happens. Both a stopped server and a missing network show the offline label.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddMarkListActivityTest {

    /**
     * The categories come with sort 2 before sort 1, so the screen must reorder them to show the
     * sort-1 category first.
     */
    private static final String RECOMM = "[{\"title\":\"视频\",\"sort\":2,\"dataList\":[{\"name\":\"Video\",\"detail\":\"v\",\"img\":\"\",\"url\":\"https://video.example\"}]},"
            + "{\"title\":\"新闻\",\"sort\":1,\"dataList\":[{\"name\":\"News\",\"detail\":\"n\",\"img\":\"\",\"url\":\"https://news.example\"}]}]";

    private HttpServer mServer;

    /** The app's site, served on 127.0.0.1 through the HTTP stand-in's setting. */
    private void serve() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the list's path is answered.
        mServer.createContext("/download/YCBrowser/recomm.txt", exchange -> {
            byte[] body = RECOMM.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        // Cleared again in tearDown so that no later test reaches the closed server.
        OkHttpUtils.baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        OkHttpUtils.baseUrl = null;
        if (mServer != null) mServer.stop(0);
    }

    /**
     * Runs up to 500 rounds, each advancing the main looper 20 ms and sleeping 10 ms for the
     * download thread. It returns without failing when the rounds run out, leaving the assertions
     * to report it.
     */
    private static void waitFor(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.getChildCount() != rows; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesBySortAndSitesAddedAndDeletedAsBookmarks() throws Exception {
        serve();
        AddMarkListActivity activity = Robolectric.setupActivity(AddMarkListActivity.class);
        ListView menu = activity.findViewById(R.id.id_menu_list);
        ListView marks = activity.findViewById(R.id.id_mark_list);
        waitFor(menu, 2);
        assertEquals("新闻", text(menu.getChildAt(0), R.id.id_name));
        assertEquals("视频", text(menu.getChildAt(1), R.id.id_name));
        // The selected category's text is white.
        assertEquals(Color.WHITE, ((TextView) menu.getChildAt(0)).getCurrentTextColor());
        // The site list shows the selected category's sites: News, for the sort-1 category.
        waitFor(marks, 1);
        assertEquals("News", text(marks.getChildAt(0), R.id.id_name));

        menu.getChildAt(1).performClick();
        // Advances the looper so the click's update runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(Color.WHITE, ((TextView) menu.getChildAt(1)).getCurrentTextColor());
        View row = marks.getChildAt(0);
        assertEquals("Video", text(row, R.id.id_name));

        row.findViewById(R.id.id_add).performClick();
        // Adding stores a bookmark keyed by the site's URL, with the site's name.
        assertEquals("Video", MarkBeanSqlUtil.getInstance().searchByID("https://video.example").getMarkName());
        // The row then swaps its add button for a delete button, and swaps back after deleting.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_del).getVisibility());
        row.findViewById(R.id.id_del).performClick();
        assertNull(MarkBeanSqlUtil.getInstance().searchByID("https://video.example"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_add).getVisibility());
    }

    @Test
    public void offlineOrFailedDownloadShowsTheOfflineLabel() throws Exception {
        // online, but the site is down
        serve();
        // Stopped before the screen starts, so the download fails while a network is still
        // reported.
        mServer.stop(0);
        View offline = Robolectric.setupActivity(AddMarkListActivity.class).findViewById(R.id.id_offline);
        // Waits up to 500 rounds for the failure to reach the main thread.
        for (int i = 0; i < 500 && offline.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, offline.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports that there is no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        offline = Robolectric.setupActivity(AddMarkListActivity.class).findViewById(R.id.id_offline);
        // Checked right after setup with no waiting: with no network, the label shows without any
        // download.
        assertEquals(View.VISIBLE, offline.getVisibility());
    }
}
