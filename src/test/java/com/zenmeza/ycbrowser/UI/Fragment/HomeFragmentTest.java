/*
 * Exercises the home tab of the main screen: searching with the chosen engine, the search-history
 * grid, scanning a QR code from a picture in DCIM, bookmarks (add, open, edit, drag, delete, back
 * up and import) and the more menu. start builds a fresh MainActivity and takes the first
 * fragment's view as home. The click, menu and sure helpers act and then run the main looper for
 * 100 ms, so posted work finishes before the assertions. A local server answers 404 to every path,
 * which gives bookmarks real urls whose fetches fail. Glide is torn down first so that no
 * image-loader state carries over from one test to the next.
 */
package com.zenmeza.ycbrowser.UI.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.youyi.yywebviewlibrary.SDK.YYWebView;
import com.zenmeza.ycbrowser.EnumAndTool.MoreUtils;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBeanSqlUtil;
import com.zenmeza.ycbrowser.JaveBean.SQL.SearchBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.SearchBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Tool.Screens;
import com.zenmeza.ycbrowser.UI.BaseActivity.DownHistoryListActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.FastWebViewActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.MainActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.WebHistoryListActivity;
import com.zenmeza.ycbrowser.Util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String site;
    private MainActivity activity;
    private View home;

    @Before
    public void setUp() throws Exception {
        // Glide keeps one instance for the whole process; tearing it down lets each test start
        // with a new one.
        Glide.tearDown();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets a 404 with no body, so any icon fetch for a bookmark url fails.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment in the manager is taken as the home tab.
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks that fall due within the next 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private void click(int id) {
        click(home.findViewById(id));
    }

    private Intent started() {
        // Reads from the application shadow, which returns null when nothing has started since the
        // last read.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void menu(int item) {
        // Clicks the entry at the given index in the latest list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void sure() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String hint() {
        return ((EditText) home.findViewById(R.id.bt_search_edit)).getHint().toString();
    }

    private View history(int position) {
        GridView grid = home.findViewById(R.id.id_history_gridview);
        // Builds the grid cell straight from the adapter, so no layout of the grid is needed.
        return grid.getAdapter().getView(position, null, grid);
    }

    private RecyclerView marks() {
        RecyclerView marks = home.findViewById(R.id.id_swipe_recycleview);
        // Measured 500 px wide with unbounded height and laid out at that size, every bookmark
        // tile gets a view holder that can be found by position.
        marks.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        marks.layout(0, 0, 500, marks.getMeasuredHeight());
        return marks;
    }

    private View mark(int position) {
        // marks() lays the list out again before each lookup, so the holders match the latest
        // adapter data.
        return marks().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String names(List<MarkBean> list) {
        StringBuilder names = new StringBuilder();
        for (MarkBean bean : list) names.append(bean.getMarkName()).append(' ');
        // Joins the names with single spaces and trims the trailing one, giving strings such as 甲
        // 乙.
        return names.toString().trim();
    }

    /** Fills the bookmark dialog and taps sure. */
    private static void fillMark(Dialog dialog, String name, String url) {
        ((EditText) dialog.findViewById(R.id.id_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.id_url)).setText(url);
        click(dialog.findViewById(R.id.tv_sure));
    }

    @Test
    public void searchOpensTheEngineWithTheTextAndKeepsIt() {
        start();
        click(R.id.bt_search);
        // An empty box shows a toast and starts nothing.
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        ((EditText) home.findViewById(R.id.bt_search_edit)).setText(" C++ & C# 入门 ");
        click(R.id.bt_search);
        Intent intent = started();
        assertEquals(FastWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The default engine receives the trimmed text percent-encoded: + becomes %2B, a space
        // %20, & %26, # %23, and each Chinese character its UTF-8 bytes, so a space is never sent
        // as +.
        assertEquals("https://m.baidu.com/s?word=C%2B%2B%20%26%20C%23%20%E5%85%A5%E9%97%A8", intent.getStringExtra("url"));
        // The search is stored trimmed, just as it is sent.
        assertEquals("C++ & C# 入门", SearchBeanSqlUtil.getInstance().searchAll().get(0).getSearchName());
    }

    @Test
    public void pickedEngineMovesTickHintAndIconAndSurvivesRestart() throws Exception {
        start();
        click(R.id.id_search_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.id_listivew);
        // Only the first engine is ticked at the start.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.id_chose).getVisibility());
        // Picking the third engine closes the dialog, changes the hint and moves the tick.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.id_main));
        assertFalse(dialog.isShowing());
        assertEquals("使用知乎进行搜索", hint());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.id_chose).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.id_chose).getVisibility());
        ImageView icon = home.findViewById(R.id.id_search_icon);
        // Icons are compared by the colour of their centre pixel, since the image view holds a
        // different drawable object than a fresh resource load.
        int zhihu = centre(app.getDrawable(R.drawable.zhihu));
        // The icon loads asynchronously, so the loop sleeps and idles up to 500 times, about 10 s,
        // until the centre pixel matches.
        for (int i = 0; i < 500 && (icon.getDrawable() == null || centre(icon.getDrawable()) != zhihu); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(zhihu, centre(icon.getDrawable()));

        // A second start shows that the chosen engine is persisted, not just held in memory.
        start();
        assertEquals("使用知乎进行搜索", hint());
        ((EditText) home.findViewById(R.id.bt_search_edit)).setText("cat");
        click(R.id.bt_search);
        // The chosen engine's url carries the text in its own query parameter.
        assertEquals("https://www.zhihu.com/search?type=content&q=cat", started().getStringExtra("url"));
    }

    @Test
    public void historySearchesAgainDeletesOneAndClearsAll() {
        SearchBeanSqlUtil.getInstance().add(new SearchBean(null, "一", "", "", "t"));
        SearchBeanSqlUtil.getInstance().add(new SearchBean(null, "二", "", "", "t"));
        start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_histroy_layout).getVisibility());
        View row = history(1);
        assertEquals("一", ((TextView) row.findViewById(R.id.id_name)).getText().toString());
        click(row);
        // Searching an entry again does not add a copy: afterwards position 0 holds 一, the
        // deletion below removes it, and only 二 remains, one row in all.
        assertEquals("https://m.baidu.com/s?word=%E4%B8%80", started().getStringExtra("url"));

        // The clear button enters an edit mode in which each cell shows a delete button.
        click(R.id.id_histroy_clear);
        row = history(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_del).getVisibility());
        click(row.findViewById(R.id.id_del));
        assertEquals(1, SearchBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("二", ((TextView) history(0).findViewById(R.id.id_name)).getText().toString());

        // Done leaves edit mode: the delete buttons hide and the clear button comes back.
        click(R.id.id_histroy_clear_done);
        assertEquals(View.GONE, history(0).findViewById(R.id.id_del).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_histroy_clear).getVisibility());

        click(R.id.id_histroy_clear);
        click(R.id.id_histroy_clear_all);
        // Clear all empties the table, and the whole history section is hidden.
        assertEquals(0, SearchBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(View.GONE, home.findViewById(R.id.id_histroy_layout).getVisibility());
    }

    @Test
    public void scanShowsTheCodeAndCopiesIt() throws Exception {
        // A 200 by 200 QR code is drawn pixel by pixel and saved as a PNG in the public DCIM
        // folder, where the scan reads it.
        BitMatrix matrix = new QRCodeWriter().encode("YC-code-42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dcim, "code.png"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start();
        click(R.id.bt_search_zxing);
        // The decoded text is shown in an alert, and sure copies it to the clipboard.
        assertEquals("YC-code-42", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        sure();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YC-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bookmarksAddOpenEditDeleteAndDrag() {
        start();
        // The add tile sits after the last bookmark, at index 0 when there are none and at index 1
        // once the first is saved; menu item 0 opens the new-bookmark dialog.
        click(mark(0).findViewById(R.id.id_add));
        menu(0);
        Dialog add = ShadowDialog.getLatestDialog();
        // The dialog stays open after a failed check, so the same dialog is filled again.
        fillMark(add, "", site + "/a");
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        // A url of a single space is rejected like an empty one.
        fillMark(add, "甲", " ");
        assertEquals("网址不能为空！", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.id_color_img));
        // The colour picker holds seek bars at children 1 to 3, and setting them to 255, 0 and 0
        // gives pure red, stored as #FF0000.
        ViewGroup picker = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((SeekBar) picker.getChildAt(1)).setProgress(255);
        ((SeekBar) picker.getChildAt(2)).setProgress(0);
        ((SeekBar) picker.getChildAt(3)).setProgress(0);
        sure();
        fillMark(add, "甲", site + "/a");
        click(mark(1).findViewById(R.id.id_add));
        menu(0);
        fillMark(ShadowDialog.getLatestDialog(), "乙", site + "/b");
        // Bookmarks are listed in the order they were added.
        assertEquals("甲 乙", names(MarkBeanSqlUtil.getInstance().searchAll()));
        assertEquals("#FF0000", MarkBeanSqlUtil.getInstance().searchByID(site + "/a").getRgb());
        assertEquals("乙", ((TextView) mark(1).findViewById(R.id.id_name)).getText().toString());

        // Tapping a tile opens its url in the web view screen.
        click(mark(1));
        Intent intent = started();
        assertEquals(FastWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(site + "/b", intent.getStringExtra("url"));

        // A long press opens the tile menu, and item 0 edits the bookmark with its fields
        // pre-filled.
        mark(1).performLongClick();
        menu(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(site + "/b", ((EditText) edit.findViewById(R.id.id_url)).getText().toString());
        // Saving under the same url renames the bookmark in place instead of adding another.
        fillMark(edit, "丙", site + "/b");
        assertEquals("甲 丙", names(MarkBeanSqlUtil.getInstance().searchAll()));

        // long press starts the drag; the finger goes down a little (the grid takes over), then onto the first tile
        RecyclerView marks = marks();
        View from = mark(1);
        View to = mark(0);
        // Points are the tiles' corners; the dispatch adds 10 px to each so touches land inside
        // the tiles, events are 50 ms apart, and the last point repeats the target so the finger
        // lifts there.
        float[][] path = {{from.getX(), from.getY()}, {from.getX(), from.getY() + 20}, {to.getX() - 10, to.getY()}, {to.getX() - 10, to.getY()}};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            marks.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, action, path[i][0] + 10, path[i][1] + 10, 0));
            // The drag is started directly after the down event, as a long press would start it.
            if (i == 0) ((SwipeMenuRecyclerView) marks).startDrag(marks.getChildViewHolder(from));
            // Laying out after every event lets the drag logic see the tiles where they have
            // moved.
            marks();
        }
        // A second of idling lets the drop finish and the new order be saved.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("丙 甲", names(MarkBeanSqlUtil.getInstance().searchAll()));

        mark(0).performLongClick();
        // Menu item 2 deletes the pressed bookmark.
        menu(2);
        assertEquals("甲", names(MarkBeanSqlUtil.getInstance().searchAll()));
        assertEquals("甲", ((TextView) mark(0).findViewById(R.id.id_name)).getText().toString());
    }

    @Test
    public void aBookmarkWithNoColourWhoseIconFailsEditsWithTheDefaultSwatch() throws Exception {
        // This bookmark has an empty colour string, and its url gets a 404, so its icon cannot
        // load.
        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, site + "/a", "甲", "", "", "", "t", 0));
        start();
        mark(0).performLongClick();
        menu(0);
        View swatch = ShadowDialog.getLatestDialog().findViewById(R.id.id_color_img);
        // The swatch must still become visible even though the icon load fails, and the wait ends
        // only once it does.
        Screens.await(() -> swatch.getVisibility() == View.VISIBLE ? swatch : null);
    }

    @Test
    public void backupWritesEveryBookmarkAndImportReadsThemBack() throws Exception {
        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, site + "/a", "甲", "", "", "#FF0000", "t", 0));
        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, site + "/b", "乙", "", "", "#00FF00", "t", 1));
        start();
        mark(1).performLongClick();
        // Menu item 1 backs up: sure writes a single .ycmark file to the storage root that holds
        // both bookmark urls.
        menu(1);
        sure();
        File[] backups = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".ycmark"));
        assertEquals(1, backups.length);
        String json = FileUtils.readFileToString(backups[0]);
        assertTrue(json, json.contains(site + "/a") && json.contains(site + "/b"));

        MarkBeanSqlUtil.getInstance().delByID(site + "/a");
        MarkBeanSqlUtil.getInstance().delByID(site + "/b");
        // With both rows deleted, a new start shows only the add tile at index 0; its item 1
        // imports, sure confirms, and item 0 of the next list picks the one backup.
        start();
        click(mark(0).findViewById(R.id.id_add));
        menu(1);
        sure();
        menu(0);
        assertEquals("导入成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("甲 乙", names(MarkBeanSqlUtil.getInstance().searchAll()));
        // Import restores each bookmark's colour as well as its name and order.
        assertEquals("#00FF00", MarkBeanSqlUtil.getInstance().searchByID(site + "/b").getRgb());
        assertEquals("乙", ((TextView) mark(1).findViewById(R.id.id_name)).getText().toString());
    }

    @Test
    public void moreMenuOpensBothHistoriesAndKeepsTheBrowserIdentity() {
        start();
        click(R.id.id_more);
        // The more menu has exactly three entries, one for each menu(0), menu(1) and menu(2) call
        // below.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        menu(0);
        assertEquals(DownHistoryListActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.id_more);
        menu(1);
        assertEquals(WebHistoryListActivity.class.getName(), started().getComponent().getClassName());
        click(R.id.id_more);
        menu(2);
        // Item 1 of the identity menu chooses the computer identity.
        menu(1);

        // a page opened later takes the computer identity
        YYWebView page = new YYWebView(activity);
        page.init(activity, site, null);
        // A web view created after the change gets the desktop agent in init, so the choice is
        // stored, not just applied to pages already open.
        assertEquals(MoreUtils.PC_UA, page.getSettings().getUserAgentString());
        click(R.id.id_more);
        menu(2);
        // The identity menu's title then names the mode in use.
        assertEquals("浏览器标识（当前：电脑模式）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static int centre(Drawable drawable) {
        // Drawing into an 8 by 8 bitmap and reading pixel (4, 4) gives a single colour that serves
        // as a quick fingerprint for comparing images.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }
}
