// Stand-in for the maker's picture chooser (com.youyi.yychosesdk.SDK.YYChoseSDK): the user picks
// picture files of the device's storage in a plain list. The camera is a device and is not
// rebuilt: camera() hands back the newest picture in the DCIM folder as the photo just taken.
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.zenmeza.ycbrowser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {
    private static final String[] PICTURES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(final boolean isOriginal, int max, final OnSelectListener listener) {
        List<File> files = YYPickSDK.findFiles(Environment.getExternalStorageDirectory(), PICTURES);
        YYPickSDK.getInstance(mContext).pick(mContext.getString(R.string.stub_chose_pic), files, max, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean success, String msg, List<String> paths) {
                if (!success) {
                    listener.onCancel();
                    return;
                }
                ArrayList<Photo> photos = new ArrayList<>();
                for (String path : paths) {
                    photos.add(new Photo(path));
                }
                listener.onResult(photos, isOriginal);
            }
        });
    }

    public void camera(OnSelectListener listener) {
        File newest = null;
        for (File file : YYPickSDK.findFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), PICTURES)) {
            if (newest == null || file.lastModified() > newest.lastModified()) {
                newest = file;
            }
        }
        if (newest == null) {
            listener.onCancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(newest.getAbsolutePath()));
        listener.onResult(photos, true);
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
