/*
 * Robolectric tests of the settings tab. setUp starts MainActivity and switches to that tab. Each
 * test then taps a row and checks what follows: a started intent, a toast, a dialog title or
 * finishing activities. Launches are read through started(), which takes one recorded intent at a
 * time, so tests pair each click with one read. click idles the main looper after each tap so that
 * work posted by the click has run before the asserts. Two tests turn on checkActivities so that a
 * launch no activity can handle fails, and then expect a toast instead.
 */
package com.zenmeza.ycbrowser.UI.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.MainActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private Application mApp;
    private MainActivity mActivity;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mActivity = Robolectric.setupActivity(MainActivity.class);
        // Each test starts with the settings tab already selected, so its rows can be found
        // through mActivity.findViewById.
        click(R.id.id_tab_setting);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, so intents, toasts and dialogs
        // exist before a test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Takes one launch recorded by Robolectric off its record, or gives null when none is
        // left, so each read must follow the click that caused it.
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void agreementRowsOpenTheirPagesAndBackCloses() {
        // The two agreement rows differ only in title and page: both open WebViewActivity with
        // "title" and "url" extras, and the url is ADSDK.HOST plus the page name.
        click(R.id.id_server);
        Intent server = started();
        click(R.id.id_private);
        Intent privacy = started();
        assertEquals(WebViewActivity.class.getName(), server.getComponent().getClassName());
        assertEquals("《服务协议》", server.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/server.html", server.getStringExtra("url"));
        assertEquals(ADSDK.HOST + "/private.html", privacy.getStringExtra("url"));

        // The privacy intent is replayed into a real WebViewActivity to check that the extras
        // reach the screen: the title bar shows the title, and the WebView's last loaded URL
        // equals the url extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("《隐私政策》", ((TextView) page.findViewById(R.id.stub_title_text)).getText().toString());
        assertEquals(ADSDK.HOST + "/private.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back view in the title bar must finish the page.
        page.findViewById(R.id.stub_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void updateRowShowsVersionAndOpensTheStore() {
        TextView detail = mActivity.findViewById(R.id.id_bt_update).findViewById(R.id.name_detail_detail);
        // The update row's detail line is the now_version string with the version 1.0.0 appended
        // directly, with no separator.
        assertEquals(mApp.getString(R.string.now_version) + "1.0.0", detail.getText().toString());
        click(R.id.id_bt_update);
        assertEquals("market://details?id=com.zenmeza.ycbrowser", started().getDataString());

        // From here on, a launch that no activity can handle fails in Robolectric, so the second
        // click must take the failure path and show the expected toast.
        shadowOf(mApp).checkActivities(true);
        click(R.id.id_bt_update);
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackMailCarriesVersionAndDevice() {
        click(R.id.id_bt_quetion);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // The subject is the bmd string followed by the version. The body must name the brand, the
        // model and the Android release; passing body as the assertion message prints it when the
        // check fails.
        assertEquals(mApp.getString(R.string.bmd) + "1.0.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(Build.BRAND) && body.contains(Build.MODEL) && body.contains("Android" + Build.VERSION.RELEASE));

        // As with the update row, a mail intent that no activity can handle must end in the pnsp
        // toast.
        shadowOf(mApp).checkActivities(true);
        click(R.id.id_bt_quetion);
        assertEquals(mApp.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheAppLinkInAChooser() {
        click(R.id.id_bt_share);
        Intent chooser = started();
        // Sharing goes through a chooser; the inner intent, held in EXTRA_INTENT, carries text
        // that ends with the app's package id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.zenmeza.ycbrowser"));
    }

    @Test
    public void sharingAndSdkListsOpen() {
        click(R.id.bt_share_list);
        // Each list row opens a dialog, identified by comparing the newest AlertDialog's title
        // with its stub_ string.
        assertEquals(mApp.getString(R.string.stub_share_list_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(R.id.bt_share_sdk);
        assertEquals(mApp.getString(R.string.stub_share_sdk_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void exitAsksThenClosesEveryScreen() {
        // A second screen is opened first so the test can show that confirming exit finishes
        // activities other than MainActivity too.
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "about:blank")).setup().get();
        click(R.id.id_bt_exit);
        // Declining must leave the app running; the looper is idled because handling the button
        // may post work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mActivity.isFinishing());

        click(R.id.id_bt_exit);
        // Confirming must finish both MainActivity and the extra WebViewActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.isFinishing());
        assertTrue(other.isFinishing());
    }
}
