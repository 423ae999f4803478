/*
 * Drives the web view screen under Robolectric against a throwaway HTTP server on a free loopback
 * port. It checks that the screen loads the intent's url and title, records visits, edits the
 * address, navigates, bookmarks, downloads and runs its more-menu actions. Each test calls open
 * first, which builds the activity and caches it, its web view and that view's shadow in fields
 * the assertions read. The shadow stands in for the engine, so tests feed it title, history and
 * page-finished callbacks by hand; pages never really load, and history holds only what a test
 * pushes. The server starts before and stops after each test.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.youyi.yywebviewlibrary.SDK.YYWebView;
import com.zenmeza.ycbrowser.EnumAndTool.MoreUtils;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBeanSqlUtil;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBeanSqlUtil;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Tool.ChoseOneImgActivity;
import com.zenmeza.ycbrowser.Tool.Screens;
import com.zenmeza.ycbrowser.Tool.WebGetPngActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FastWebViewActivityTest {
    private HttpServer mServer;
    private String mBase;
    /**
     * Set by open and replaced on each call, so the helpers always act on the activity built last.
     */
    private FastWebViewActivity mActivity;
    private YYWebView mWeb;
    private ShadowWebView mShadow;

    /** A local site: /go/app redirects to /files/app.apk?v=2, whose body is "APK!". */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // One handler serves every path: only /go/app redirects, and any other path, the redirect
        // target included, gets the same four-byte body.
        mServer.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/go/app")) {
                exchange.getResponseHeaders().add("Location", "/files/app.apk?v=2");
                // A length of -1 sends the redirect with no body at all.
                exchange.sendResponseHeaders(302, -1);
            } else {
                // The declared length of 4 must equal the number of bytes written below, or the
                // response is cut short or never completes.
                exchange.sendResponseHeaders(200, 4);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write("APK!".getBytes("UTF-8"));
                }
            }
            // On the redirect branch no body stream is opened, so this close is what finishes that
            // exchange.
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        mServer.stop(0);
    }

    private FastWebViewActivity open(String title, String url) {
        // The title and url travel as the extras the screen reads when it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastWebViewActivity.class).putExtra("title", title).putExtra("url", url);
        // setup runs create, start and resume, so the view tree exists before the lookups below.
        mActivity = Robolectric.buildActivity(FastWebViewActivity.class, intent).setup().get();
        mWeb = mActivity.findViewById(R.id.id_yywebview);
        // The shadow records loads and reloads and keeps the clients and download listener the
        // activity installed, which the tests then call directly.
        mShadow = shadowOf(mWeb);
        return mActivity;
    }

    /**
     * Reads the text of a TextView in mActivity, so it follows whichever activity open built last.
     */
    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheExtrasKeepsHistoryEditsTheAddressAndNavigates() {
        open("Start", mBase + "/a");
        // The first load comes from the url extra, and until a page title arrives the bar shows
        // the title extra.
        assertEquals(mBase + "/a", mShadow.getLastLoadedUrl());
        assertEquals("Start", text(R.id.id_title));
        // the platform reports the page's title, then the finished page
        mShadow.getWebChromeClient().onReceivedTitle(mWeb, "Page A");
        // History is pushed by hand because the shadow never loads pages; back and forward below
        // can only move between entries pushed here.
        mShadow.pushEntryToHistory(mBase + "/a");
        mShadow.getWebViewClient().onPageFinished(mWeb, mBase + "/a");
        assertEquals("Page A", text(R.id.id_title));
        // The visit row is checked only after the finished-page callback, and it carries the title
        // received just before that callback.
        WebBean visited = WebBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("Page A", visited.getWebName());
        assertEquals(mBase + "/a", visited.getDonwUrl());

        // Tapping the title swaps it for the search bar, which is pre-filled with the current url.
        Screens.tap(mActivity, R.id.id_title);
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_mysearchview).getVisibility());
        assertEquals(mBase + "/a", text(R.id.stub_search_edit));
        ((EditText) mActivity.findViewById(R.id.stub_search_edit)).setText(mBase + "/b");
        // Submitting loads the typed text as an address and brings the title bar back.
        Screens.tap(mActivity, R.id.stub_search_button);
        assertEquals(mBase + "/b", mShadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_title).getVisibility());
        // /b is pushed only after its load, so history becomes [/a, /b]; back can then reach /a
        // and forward can return to /b.
        mShadow.pushEntryToHistory(mBase + "/b");

        Screens.tap(mActivity, R.id.id_back);
        assertEquals(mBase + "/a", mWeb.getUrl());
        Screens.tap(mActivity, R.id.key_forward);
        assertEquals(mBase + "/b", mWeb.getUrl());
        Screens.tap(mActivity, R.id.id_fresh);
        // Reloads are counted rather than performed, and the refresh button must cause exactly
        // one.
        assertEquals(1, mShadow.getReloadInvocations());
        Screens.tap(mActivity, R.id.id_home);
        // Home starts the main screen and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
        // A fresh activity is opened so that close is tested on one that is not already finishing.
        Screens.tap(open("Start", mBase + "/a"), R.id.id_close);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void heartFillsTheBookmarkDialogAndWantsNameAndAddress() {
        open("Start", mBase + "/a");
        // The heart opens the bookmark dialog, pre-filled with the web view's title and the
        // current url.
        Screens.tap(mActivity, R.id.id_love);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.id_name);
        EditText url = dialog.findViewById(R.id.id_url);
        // Compared with whatever title the web view reports, since this test sends no title
        // callback.
        assertEquals(mWeb.getTitle(), name.getText().toString());
        assertEquals(mBase + "/a", url.getText().toString());

        // A name of a single space is rejected like an empty one, so the check ignores surrounding
        // blanks.
        name.setText(" ");
        dialog.findViewById(R.id.tv_sure).performClick();
        // Idling lets the posted toast appear before it is read.
        Screens.idle();
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        name.setText("Mark A");
        // With the name now valid, the empty url is the rule that fails next.
        url.setText("");
        dialog.findViewById(R.id.tv_sure).performClick();
        Screens.idle();
        assertEquals("网址不能为空！", ShadowToast.getTextOfLatestToast());
        url.setText(mBase + "/a");
        dialog.findViewById(R.id.tv_sure).performClick();
        // Once both fields pass, sure stores the bookmark keyed by its url, which is how
        // searchByID finds it.
        assertEquals("Mark A", MarkBeanSqlUtil.getInstance().searchByID(mBase + "/a").getMarkName());
    }

    @Test
    public void aDownloadAsksPicksAFolderAndIsSavedUnderTheFinalName() throws Exception {
        open("Start", mBase + "/a");
        // The listener is called as the engine would call it, with a url that redirects and a
        // content length of 4 that matches the server's body.
        mShadow.getDownloadListener().onDownloadStart(mBase + "/go/app", "", "", "application/vnd.android.package-archive", 4);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation shows the url as given, before any redirect is followed.
        assertEquals(mBase + "/go/app", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File root = Environment.getExternalStorageDirectory();
        // Accepting the folder dialog for the storage root makes the root the destination.
        Screens.awaitDialog(root.getAbsolutePath()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download finishes off the main thread, so the callable yields null until its row
        // appears in the table.
        DownBean down = Screens.await(new Callable<DownBean>() {
            @Override
            public DownBean call() {
                List<DownBean> list = DownBeanSqlUtil.getInstance().searchAll();
                return list.isEmpty() ? null : list.get(0);
            }
        });
        // The name comes from the final url after the redirect: /files/app.apk?v=2 loses its query
        // and gives app.apk, not app.
        assertEquals("app.apk", down.getDownName());
        assertEquals(new File(root, "app.apk").getAbsolutePath(), down.getDownPath());
        // The saved file holds exactly the four bytes the server sent.
        assertEquals("APK!", FileUtils.readFileToString(new File(down.getDownPath())));
    }

    @Test
    public void moreMenuSharesSwitchesToComputerAndOpensTheImageTools() {
        open("Start", mBase + "/a");
        Screens.tap(mActivity, R.id.id_more);
        // pick chooses a menu entry by its label.
        Screens.pick("分享网页");
        // Sharing starts a chooser, and its wrapped intent carries the title and the url joined by
        // a newline.
        Intent share = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mWeb.getTitle() + "\n" + mBase + "/a", share.getStringExtra(Intent.EXTRA_TEXT));

        Screens.tap(mActivity, R.id.id_more);
        Screens.pick("浏览器标识");
        Screens.pick("电脑模式");
        // Choosing the computer identity switches to the desktop user agent and reloads once, so
        // the page is fetched again with it.
        assertEquals(MoreUtils.PC_UA, mWeb.getSettings().getUserAgentString());
        assertEquals(1, mShadow.getReloadInvocations());

        Screens.tap(mActivity, R.id.id_more);
        Screens.pick("提取网页图片");
        Intent img = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebGetPngActivity.class.getName(), img.getComponent().getClassName());
        // Image extraction starts its screen with the current url as an extra.
        assertEquals(mBase + "/a", img.getStringExtra("url"));

        // The platform's web view takes its size through its engine, which Robolectric lacks.
        ReflectionHelpers.setField(mWeb, "mRight", 320);
        // Setting mRight and mBottom gives the view a 320 by 400 frame, so the capture has a size
        // to draw at.
        ReflectionHelpers.setField(mWeb, "mBottom", 400);
        Screens.tap(mActivity, R.id.id_more);
        Screens.pick("网页转图片");
        Intent png = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ChoseOneImgActivity.class.getName(), png.getComponent().getClassName());
        // The capture reaches the next screen as a file path, and the image's width equals the 320
        // set above.
        assertEquals(320, Screens.width(new File(png.getStringExtra("imgPath"))));
    }
}
