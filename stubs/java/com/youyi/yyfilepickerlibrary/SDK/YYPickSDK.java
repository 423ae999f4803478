// Stand-in for the maker's file picker (com.youyi.yyfilepickerlibrary.SDK.YYPickSDK): plain list
// dialogs over the device's storage, one to pick files by extension and one to pick a folder.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.zenmeza.ycbrowser.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YYPickSDK {
    private final Context mContext;

    private YYPickSDK(Context context) {
        mContext = context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFile(String extension, int max, boolean flag, OnPickListener listener) {
        pick("." + extension, findFiles(Environment.getExternalStorageDirectory(), "." + extension), max, listener);
    }

    /**
     * Lists files (paths shown relative to the storage root) for the user to tap one, or to tick
     * up to max of them when max is above one. Cancelling reports false and an empty list.
     */
    public void pick(String title, final List<File> files, final int max, final OnPickListener listener) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getAbsolutePath().replace(root, "");
        }
        final boolean[] checked = new boolean[names.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title);
        if (max == 1) {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(true, "", Collections.singletonList(files.get(which).getAbsolutePath()));
                }
            });
        } else {
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    int count = 0;
                    for (boolean b : checked) {
                        if (b) count++;
                    }
                    if (count > max) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    }
                }
            }).setPositiveButton(R.string.stub_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) paths.add(files.get(i).getAbsolutePath());
                    }
                    listener.result(!paths.isEmpty(), "", paths);
                }
            });
        }
        final DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.result(false, mContext.getString(R.string.stub_cancel), new ArrayList<String>());
            }
        };
        builder.setNegativeButton(R.string.stub_cancel, cancel)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel.onClick(dialog, 0);
                    }
                })
                .show();
    }

    /**
     * Lets the user walk down from the storage root and take the folder shown.
     */
    public void choseFolder(OnFolderListener listener) {
        showFolder(Environment.getExternalStorageDirectory(), listener);
    }

    private void showFolder(final File dir, final OnFolderListener listener) {
        File[] found = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() && !file.isHidden();
            }
        });
        final File[] folders = found != null ? found : new File[0];
        Arrays.sort(folders);
        String[] names = new String[folders.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders[i].getName();
        }
        new AlertDialog.Builder(mContext)
                .setTitle(dir.getAbsolutePath())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(folders[which], listener);
                    }
                })
                .setPositiveButton(R.string.stub_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true, dir.getName(), dir.getAbsolutePath());
                    }
                })
                .setNegativeButton(R.string.stub_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, mContext.getString(R.string.stub_cancel), null);
                    }
                })
                .show();
    }

    /**
     * The files under dir, hidden folders skipped, whose names end with one of the extensions
     * (case ignored), sorted by path.
     */
    public static List<File> findFiles(File dir, String... extensions) {
        List<File> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isHidden()) continue;
                if (file.isDirectory()) {
                    result.addAll(findFiles(file, extensions));
                } else {
                    for (String extension : extensions) {
                        if (file.getName().toLowerCase().endsWith(extension.toLowerCase())) {
                            result.add(file);
                            break;
                        }
                    }
                }
            }
        }
        Collections.sort(result);
        return result;
    }

    public interface OnPickListener {
        void result(boolean success, String msg, List<String> paths);
    }

    public interface OnFolderListener {
        void result(boolean success, String name, String path);
    }
}
