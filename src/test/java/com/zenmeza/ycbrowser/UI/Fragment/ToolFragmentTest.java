/*
 * Robolectric tests of the tools tab of MainActivity and of the QR scan flow it starts. row()
 * builds the activity and opens the tab on its first call in a test. It then builds the row for a
 * ToolEnum entry at that entry's ordinal, so list positions are expected to follow enum order. The
 * first test walks every entry, checking its texts, its icon and the activity its start button
 * launches. The second writes a QR picture and starts the scanner tool, first without and then
 * with camera permission. It then follows the launched intent into ZxingResultActivity to check
 * the decoded text and the copy button.
 */
package com.zenmeza.ycbrowser.UI.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.EnumAndTool.ToolEnum;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Tool.Screens;
import com.zenmeza.ycbrowser.UI.BaseActivity.MainActivity;
import com.zenmeza.ycbrowser.UI.ToolActivity.ZxingResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    @Before
    public void freshGlide() {
        // Glide keeps a process-wide instance; tearing it down before each test keeps state from
        // an earlier test's image loads out of this one.
        Glide.tearDown();
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the first row() call and reused by later ones. JUnit creates a new instance for each
     * test method, so each test gets its own activity.
     */
    private MainActivity main;
    private ListView list;

    /** Starts the app and opens the tools tab; the row of tool. */
    private View row(ToolEnum tool) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.tap(main, R.id.id_tab_tool);
            list = main.findViewById(R.id.id_listview);
        }
        // Passing null as convertView makes the adapter build a new row view on every call instead
        // of recycling one.
        return list.getAdapter().getView(tool.ordinal(), null, list);
    }

    @Test
    public void theTabListsEveryToolAndEachStartOpensIt() throws Exception {
        // Permission is granted up front so that the scanner tool, like the others, launches its
        // activity rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        for (ToolEnum tool : ToolEnum.values()) {
            final View row = row(tool);
            assertEquals(tool.getName(), ((TextView) row.findViewById(R.id.id_name)).getText().toString());
            assertEquals(tool.getDetail(), ((TextView) row.findViewById(R.id.id_detail)).getText().toString());
            assertNotNull(Screens.await(() -> ((ImageView) row.findViewById(R.id.id_img)).getDrawable()));
            row.findViewById(R.id.id_start).performClick();
            Screens.idle();
            // Each start button must launch exactly the class its enum entry names; the launch is
            // read from the main activity's shadow.
            assertEquals(tool.getCls().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // An adapter count equal to the enum length rules out extra rows after the last entry.
        assertEquals(ToolEnum.values().length, list.getAdapter().getCount());
    }

    @Test
    public void aScannedQrCodeShowsItsTextWhichCopies() throws Exception {
        // The text mixes non-ASCII characters with a URL, so it is encoded with the UTF-8
        // character set hint to come back unchanged.
        String text = "YC浏览器 https://example.com/qr";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The matrix is 300 by 300 to match the bitmap, and each of its cells becomes a pure black
        // or white pixel.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // PNG is lossless, so the picture saved through Screens.photo keeps the exact black and
        // white pixels; the quality argument has no effect for PNG.
        try (FileOutputStream out = new FileOutputStream(Screens.photo("qr.png"))) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        row(ToolEnum.GetZxing).findViewById(R.id.id_start).performClick();
        // Without the camera permission, the click must start only a permission request, whose
        // intent has no component, and nothing after it.
        assertNull(shadowOf(main).getNextStartedActivity().getComponent()); // the permission request
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        row(ToolEnum.GetZxing).findViewById(R.id.id_start).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();

        // The intent launched after the grant is replayed into ZxingResultActivity. That screen
        // must show the original text and put it on the clipboard when the copy view is tapped.
        ZxingResultActivity result = Robolectric.buildActivity(ZxingResultActivity.class, started).setup().get();
        assertEquals(text, ((TextView) result.findViewById(R.id.id_result)).getText().toString());
        Screens.tap(result, R.id.id_copy);
        assertEquals(text, app.getSystemService(ClipboardManager.class).getText().toString());
    }
}
