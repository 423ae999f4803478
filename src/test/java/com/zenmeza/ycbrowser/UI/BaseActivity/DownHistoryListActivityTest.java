/*
 * Checks the download-history screen, which is filled from DownBeanSqlUtil. Rows come highest
 * ordering value first, and each row opens, shares or deletes its file. The title menu clears the
 * history, and each row's icon is chosen from the file's extension. Icons load through Glide, so
 * the icon test waits for them and compares drawables by their centre pixel.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBeanSqlUtil;
import com.zenmeza.ycbrowser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class DownHistoryListActivityTest {

    @Before
    public void freshGlide() {
        // Glide is one per process; drop the previous test's, made for another application.
        Glide.tearDown();
    }

    @Test
    public void downloadsOpenShareDeleteAndClear() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] names = {"a.apk", "b.txt"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // Each file holds its own name and sits at the storage root, and the open and share
            // URIs end with that name.
            File file = new File(Environment.getExternalStorageDirectory(), name);
            try (FileWriter out = new FileWriter(file)) {
                out.write(name);
            }
            // The seventh value orders the rows: a.apk gets 0 and b.txt gets 1, and the higher
            // value comes first.
            DownBeanSqlUtil.getInstance().add(new DownBean(null, name, name, "http://127.0.0.1/" + name, file.getPath(), "t", i, true));
        }
        // newest first: b.txt is the first row
        DownHistoryListActivity activity = Robolectric.buildActivity(DownHistoryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.id_listview);
        // With rows present, the empty label is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_empty).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("b.txt", ((TextView) row.findViewById(R.id.id_name)).getText().toString());

        row.findViewById(R.id.id_open).performClick();
        // Open sends ACTION_VIEW for the file.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString().endsWith("/b.txt"));

        row.findViewById(R.id.id_share).performClick();
        // Share starts a chooser that wraps ACTION_SEND, with the file as EXTRA_STREAM.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("/b.txt"));

        row.findViewById(R.id.id_del).performClick();
        // Delete drops the row from both the list and the database, leaving a.apk.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("a.apk", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_name)).getText().toString());
        assertEquals("a.apk", DownBeanSqlUtil.getInstance().searchAll().get(0).getDownName());
        assertEquals(1, DownBeanSqlUtil.getInstance().searchAll().size());

        // The title menu clears everything at once, with no confirming dialog, and the empty label
        // shows again.
        activity.findViewById(R.id.stub_title_menu).performClick();
        assertEquals(0, DownBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_empty).getVisibility());
    }

    /**
     * Draws the drawable into an 8 × 8 bitmap and returns the centre pixel. This is a cheap
     * fingerprint that tells the icons apart after Glide has loaded them.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    public void iconFollowsTheExtensionAfterTheLastDot() throws Exception {
        // The last dot of the third path is in the folder name, so the text after it, v2/readme,
        // is no known type, and the plain file icon is expected.
        String[] paths = {"/sdcard/a.jpeg", "/sdcard/b.apk", "/sdcard/dir.v2/readme"};
        int[] icons = {R.drawable.file_photo, R.drawable.file_apk, R.drawable.file};
        for (int i = 0; i < paths.length; i++) {
            // The values 0, −1 and −2 keep the rows in the array's order.
            DownBeanSqlUtil.getInstance().add(new DownBean(null, paths[i], paths[i], "", paths[i], "t", -i, true));
        }
        DownHistoryListActivity activity = Robolectric.buildActivity(DownHistoryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.id_listview);
        for (int i = 0; i < paths.length; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.id_img);
            int expected = centre(activity.getDrawable(icons[i]));
            // Glide sets the icon later, so this waits up to 500 rounds of 20 ms for a drawable
            // with the expected centre.
            for (int wait = 0; wait < 500 && (icon.getDrawable() == null || centre(icon.getDrawable()) != expected); wait++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The path names the row that failed.
            assertEquals(paths[i], expected, centre(icon.getDrawable()));
        }
    }
}
