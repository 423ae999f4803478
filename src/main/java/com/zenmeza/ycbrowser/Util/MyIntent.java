/*
 * Opens a file path in another app through an ACTION_VIEW intent built from the application
 * context, with the MIME type guessed from the extension.
 */
package com.zenmeza.ycbrowser.Util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.zenmeza.ycbrowser.AD.MyApp;

import java.io.File;
import java.util.Locale;

public class MyIntent {

    /**
     * Opens the file with an app for its type, chosen by its extension.
     */
    public static void openFile(String path) {
        Context context = MyApp.getContext();
        File file = new File(path);
        // A file URI is used before Android N; from N on, a content URI comes from the
        // FileProvider whose authority is the package name plus ".fileprovider".
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        // The extension is lower-cased so that "A.PDF" looks up "pdf".
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK is needed because the context is not an activity, and the read grant lets the
        // receiving app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the type, a toast is shown instead of a crash.
            ToastUtil.err("没有可以打开该文件的应用！");
        }
    }
}
