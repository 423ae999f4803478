/*
 * Drives the OCR picture and camera screens the way a user would, through Screens. Pictures with
 * printed text are written to storage, rotated, cropped and read, and the result screen's copy,
 * picture toggle and share buttons are checked. Rotate and crop rewrite the picked file itself, so
 * sizes are read back from the same path. OCR runs in the background, so each start of the result
 * screen is awaited.
 */
package com.zenmeza.ycbrowser.Tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OCRToolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pictureIsRotatedCroppedReadCopiedAndShared() throws Exception {
        // Granted before the screen is built; without it the screen shows a toast and finishes, as
        // the second test checks.
        Screens.grantStorage();
        // Two lines make a picture 900 wide and 120 + 110 × 2 = 340 high, with text baselines at y
        // 130 and 240.
        File picture = Screens.textPicture(Screens.storage("Pictures/text.png"), "HELLO WORLD", "LINE 2024");
        final OCRImgActivity activity = Robolectric.buildActivity(OCRImgActivity.class).setup().get();
        Screens.tap(activity, R.id.id_rotate);
        assertEquals("请先选择图片！", ShadowToast.getTextOfLatestToast());

        Screens.pick("text.png");
        // Each tap swaps width and height: the picture is 340 wide after taps 1 and 3 and 900 wide
        // after taps 2 and 4.
        for (int i = 1; i <= 4; i++) {
            Screens.tap(activity, R.id.id_rotate);
            assertEquals(i % 2 == 1 ? 340 : 900, Screens.width(picture));
        }
        Screens.tap(activity, R.id.id_cut);
        // Keeps the full width and the top half. After four taps the picture is 340 high again, so
        // 170 rows remain. They hold the first line (baseline 130) but not the second (baseline
        // 240), which the cropped-off assertion checks.
        Screens.crop(picture, 1, 0.5f);
        Screens.tap(activity, R.id.id_ocr);
        Intent shown = Screens.await(() -> shadowOf(activity).getNextStartedActivity());
        // The result screen gets the edited file's own path.
        assertEquals(picture.getPath(), shown.getStringExtra("imgPath"));

        OCRResultActivity result = Robolectric.buildActivity(OCRResultActivity.class, shown).setup().get();
        String text = ((TextView) result.findViewById(R.id.id_result)).getText().toString();
        assertTrue(text, text.contains("HELLO WORLD"));
        assertFalse("cropped off: " + text, text.contains("2024"));
        Screens.tap(result, R.id.id_copy);
        // Copy puts the trimmed result text on the clipboard.
        assertEquals(text.trim(), app.getSystemService(ClipboardManager.class).getText().toString());
        // The check button toggles the picture: the first tap hides it and the second shows it
        // again.
        Screens.tap(result, R.id.id_check);
        assertEquals(View.GONE, result.findViewById(R.id.id_img).getVisibility());
        Screens.tap(result, R.id.id_check);
        assertEquals(View.VISIBLE, result.findViewById(R.id.id_img).getVisibility());
        Screens.tap(result, R.id.id_share);
        // Share starts a chooser; the text travels in the wrapped intent under EXTRA_TEXT.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text.trim(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutStoragePermissionThePictureScreenSaysSoAndCloses() {
        OCRImgActivity activity = Robolectric.buildActivity(OCRImgActivity.class).setup().get();
        // Runs the main-thread work posted during setup before the toast and the finishing are
        // checked.
        Screens.idle();
        assertEquals("缺少必要权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPhotoIsRotatedCroppedRetakenAndRead() throws Exception {
        // Only the camera permission is granted here.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File first = Screens.textPicture(Screens.photo("1.png"), "FIRST PHOTO");
        // Dated a minute back, so the photo written later counts as the newest picture in DCIM.
        first.setLastModified(first.lastModified() - 60000);
        final OCRCameraActivity activity = Robolectric.buildActivity(OCRCameraActivity.class).setup().get();
        Screens.tap(activity, R.id.id_rotate);
        // One line makes a 900 × 230 picture. Rotating makes it 230 wide, and cropping to half the
        // width then leaves 115.
        assertEquals(230, Screens.width(first));
        Screens.tap(activity, R.id.id_cut);
        Screens.crop(first, 0.5f, 1);
        assertEquals(115, Screens.width(first));

        File second = Screens.textPicture(Screens.photo("2.png"), "SECOND PHOTO");
        // Choosing again takes the now newest photo, 2.png, so OCR reads SECOND PHOTO from it.
        Screens.tap(activity, R.id.id_rechose);
        Screens.tap(activity, R.id.id_ocr);
        Intent shown = Screens.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(second.getPath(), shown.getStringExtra("imgPath"));
        // DataUtil.OCRResult holds the text the OCR step recognised.
        assertTrue(DataUtil.OCRResult, DataUtil.OCRResult.contains("SECOND PHOTO"));
    }
}
