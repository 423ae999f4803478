// Stand-in for the maker's permission library (com.youyi.yypermissionlibrary.SDK.YYPerUtils):
// answers from the platform's permission state. Missing permissions are asked of the user
// through the system, and this call answers false with the reason.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class YYPerUtils {
    public static void sdThree(Context context, String reason, OnPerListener listener) {
        check(context, reason, listener, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void sdMIThree(Context context, String reason, OnPerListener listener) {
        sdThree(context, reason, listener);
    }

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        check(context, reason, listener, Manifest.permission.CAMERA);
    }

    private static void check(Context context, String reason, OnPerListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.result(true, "");
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 0);
        }
        listener.result(false, reason);
    }
}
