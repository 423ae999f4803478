package com.zenmeza.ycbrowser.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImgUtil {

    /**
     * A new bitmap turned clockwise by degrees.
     */
    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG into file and returns its path, or null when writing fails.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        return save(bitmap, file, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Writes the bitmap as PNG into file and returns its path, or null when writing fails.
     */
    public static String saveBitmpToFilePng(Bitmap bitmap, File file) {
        return save(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    private static String save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
