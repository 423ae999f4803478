/*
 * Serves a small site from a local HttpServer and drives the two web tools against it. One tool
 * collects the img sources of a page, previews one and saves them all to storage. The other loads
 * a typed address in its web view and saves the shown page as a picture for ChoseOneImgActivity.
 * The server is started by serve inside a test and stopped after each test.
 */
package com.zenmeza.ycbrowser.Tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youyi.yywebviewlibrary.SDK.YYWebView;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebToolsTest {
    private HttpServer mServer;

    /** A local site: /dir/page holds four img tags (one repeated), every other path is an image. */
    private String serve() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port it chose.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The page mixes four forms: a relative src, an upper-case tag with a single-quoted
            // root-relative SRC holding an &amp; entity, an unquoted repeat of a.png and an
            // absolute URL. Every other path answers with its own path as the body.
            byte[] body = path.equals("/dir/page")
                    ? ("<p><img src=\"a.png\"><IMG alt=x SRC='/img/b.png?x=1&amp;y=2'>"
                    + "<img src=a.png><img src=" + base + "/c.png></p>").getBytes("UTF-8")
                    : path.getBytes("UTF-8");
            // The body is fully known, so its exact length is sent.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        return base;
    }

    @After
    public void stop() {
        if (mServer != null) mServer.stop(0);
    }

    @Test
    public void getPngListsThePagesImagesShowsOneAndSavesAll() throws Exception {
        String base = serve();
        Screens.grantStorage();
        // The page address goes in the url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebGetPngActivity.class).putExtra("url", base + "/dir/page");
        final WebGetPngActivity activity = Robolectric.buildActivity(WebGetPngActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.id_gridview);
        Screens.await(new Callable<Object>() {
            @Override
            public Object call() {
                // await polls until the grid has an adapter, which is set once the page has been
                // fetched and parsed.
                return grid.getAdapter() != null ? grid : null;
            }
        });
        // Four tags give three images: the repeated a.png is listed once, in order of first
        // appearance.
        assertEquals(3, grid.getAdapter().getCount());
        // a.png resolves against /dir/page to /dir/a.png. /img/b.png resolves against the host,
        // with &amp; decoded to &. The absolute c.png stays as it is.
        assertEquals(base + "/dir/a.png", grid.getAdapter().getItem(0));
        assertEquals(base + "/img/b.png?x=1&y=2", grid.getAdapter().getItem(1));
        assertEquals(base + "/c.png", grid.getAdapter().getItem(2));
        // The title shows the image count.
        assertEquals("共3张图片", ((TextView) activity.findViewById(R.id.stub_title_text)).getText().toString());

        // Clicking a grid item shows a preview dialog.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Screens.tap(activity, R.id.stub_title_menu);
        // The title menu asks first; the positive button starts saving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final File root = Environment.getExternalStorageDirectory();
        // Saving runs in the background, so await polls until a toast starting with the saved
        // prefix appears.
        Screens.await(new Callable<Object>() {
            @Override
            public Object call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存") ? root : null;
            }
        });
        assertEquals("已保存3张图片到：" + root.getPath(), ShadowToast.getTextOfLatestToast());
        // Item 1 is saved as 2_b.png: its position counted from 1, an underscore and the last path
        // segment without the query. The server answered /img/b.png because getPath leaves the
        // query out.
        assertEquals("/img/b.png", FileUtils.readFileToString(new File(root, "2_b.png")));  // the body is its path
    }

    @Test
    public void toPngLoadsTheTypedAddressAndOpensThePageAsPicture() throws Exception {
        String url = serve() + "/dir/page";
        WebToPngActivity activity = Robolectric.buildActivity(WebToPngActivity.class).setup().get();
        Screens.tap(activity, R.id.stub_title_menu);
        // With no page loaded, the menu only shows a toast.
        assertEquals("请先输入网址打开网页！", ShadowToast.getTextOfLatestToast());

        YYWebView web = activity.findViewById(R.id.id_yywebview);
        ShadowWebView shadow = shadowOf(web);
        ((EditText) activity.findViewById(R.id.stub_search_edit)).setText(url);
        Screens.tap(activity, R.id.stub_search_button);
        // The search button loads the typed address unchanged.
        assertEquals(url, shadow.getLastLoadedUrl());
        // Calls the chrome client as the web view would when the page title arrives, and the
        // screen puts that title in its title bar.
        shadow.getWebChromeClient().onReceivedTitle(web, "Page");
        assertEquals("Page", ((TextView) activity.findViewById(R.id.stub_title_text)).getText().toString());

        // The platform's web view takes its size through its engine, which Robolectric lacks.
        ReflectionHelpers.setField(web, "mRight", 320);
        // With left and top at 0, these fields give the view a size of 320 × 400.
        ReflectionHelpers.setField(web, "mBottom", 400);
        Screens.tap(activity, R.id.stub_title_menu);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The capture opens ChoseOneImgActivity with the picture's path and its file name.
        assertEquals(ChoseOneImgActivity.class.getName(), open.getComponent().getClassName());
        File png = new File(open.getStringExtra("imgPath"));
        assertEquals(open.getStringExtra("imgName"), png.getName());
        // The saved picture is as wide as the web view: 320.
        assertEquals(web.getWidth(), Screens.width(png));
    }
}
