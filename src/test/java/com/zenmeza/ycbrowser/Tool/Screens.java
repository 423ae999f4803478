package com.zenmeza.ycbrowser.Tool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** What the tool tests do as a user: make files, tap, pick from the pickers' lists, wait. */
public class Screens {

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A file under the device's storage root. */
    public static File storage(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /** A photo of the camera (the newest picture in DCIM). */
    public static File photo(String name) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** A white picture, 900 wide, with the lines printed in black, saved as PNG. */
    public static File textPicture(File file, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 120 + 110 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 130 + 110 * i, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static int width(File picture) {
        return BitmapFactory.decodeFile(picture.getPath()).getWidth();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the entry of the open picker list that ends with name. */
    public static void pick(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().endsWith(name)) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + Arrays.toString(items));
    }

    /**
     * In the open crop dialog, drags from the picture's top left corner to the fractions right
     * and bottom of its size, and confirms.
     */
    public static void crop(File picture, float right, float bottom) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View area = shadowOf(dialog).getView();
        Bitmap shown = BitmapFactory.decodeFile(picture.getPath());
        float scale = Math.min((float) area.getWidth() / shown.getWidth(), (float) area.getHeight() / shown.getHeight());
        float left = (area.getWidth() - shown.getWidth() * scale) / 2, top = (area.getHeight() - shown.getHeight() * scale) / 2;
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, top, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, left + shown.getWidth() * scale * right, top + shown.getHeight() * scale * bottom, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The dialog titled title, once background work has opened it. */
    public static AlertDialog awaitDialog(final String title) throws Exception {
        return await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && title.equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
        });
    }

    /** The file handed to the share chooser that activity just opened. */
    public static Uri sharedStream(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Waits, running the main thread, until done gives a result (background work: OCR, a conversion). */
    public static <T> T await(Callable<T> done) throws Exception {
        for (int i = 0; i < 1200; i++) {
            idle();
            T result = done.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
