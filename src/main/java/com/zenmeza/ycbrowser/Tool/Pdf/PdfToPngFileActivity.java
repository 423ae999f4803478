/*
 * Lets the user pick one PDF, renders every page to a bitmap on a background thread, and shows the
 * pages in a grid; tapping a page saves it as a PNG in the app folder and opens
 * ChoseOneImgActivity with it. Rendering and display are joined through EventBus: render posts a
 * Bitmap array, and onMessageEvent receives it on the main thread and installs a new ImgAdapter.
 * The activity registers with the bus in onCreate and unregisters in onDestroy, and it finishes at
 * once if storage permission is refused.
 */
package com.zenmeza.ycbrowser.Tool.Pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Tool.ChoseOneImgActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.BackgroundExecutor;
import com.zenmeza.ycbrowser.Util.ImgUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfToPngFileActivity extends BaseActivity {
    private static final String TAG = "ReadAtFileActivity";
    TitleBarView mIdTitleBar;
    GridView mIdGridview;

    final int REQUESTCODE_FROM_ACTIVITY = 1000;
    /**
     * Holds the picked file's full name including its extension. Saved pages are named after it,
     * so page 0 of "a.pdf" becomes "a.pdf_0.png".
     */
    private String mFileName;//文件名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_to_png);
        initView();
        initTitle();
        // Registration happens after the views exist, so a posted array always finds the grid
        // ready.
        EventBus.getDefault().register(this);

        // Permission is asked on each creation, and when it is granted the PDF picker opens
        // straight away.
        YYPerUtils.sdThree(PdfToPngFileActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean success, String msg) {
                if (success) {
                    openTxtFile();
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * The array is posted from the rendering thread, so MAIN delivery is what makes touching the
     * grid here allowed. Any Bitmap[] posted on the default bus arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Bitmap[] bitmaps) {

        // A fresh adapter replaces the old one, so picking another PDF replaces the whole grid.
        mIdGridview.setAdapter(new ImgAdapter(bitmaps));

    }

    private class ImgAdapter extends BaseAdapter {

        private Bitmap[] mList;

        public ImgAdapter(Bitmap[] list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // Counts every slot, including null slots left when rendering stopped partway.
            return mList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, and convertView is not reused.
            View inflate = View.inflate(PdfToPngFileActivity.this, R.layout.item_pdf_png, null);
            ImageView id_img = inflate.findViewById(R.id.id_img);
            final Bitmap bitmap = mList[position];
            id_img.setImageBitmap(bitmap);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        File destFolder = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag);
                        if (!destFolder.exists()) {
                            destFolder.mkdirs();
                        }
                        // The position is zero-based, so the first page is saved with the suffix
                        // "_0".
                        File destFile = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag, mFileName + "_" + position + ".png");
                        if (!destFile.exists()) {
                            new File(destFile.getParent()).mkdirs();
                            destFile.createNewFile();
                        }
                        String path = ImgUtil.saveBitmpToFilePng(bitmap, destFile);

                        Intent intent = new Intent(PdfToPngFileActivity.this, ChoseOneImgActivity.class);
                        intent.putExtra("imgPath", path);
                        intent.putExtra("imgName", mFileName + "_" + position + ".png");
                        startActivity(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only IOException is caught here, and it is reported as a failed save.
                        ToastUtil.err("保存失败！");
                    }
                }
            });
            return inflate;
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdGridview = findViewById(R.id.id_gridview);
    }

    private void initTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // The menu button opens the picker again, and a new pick replaces the grid through
                // the next posted array.
                openTxtFile();
            }
        });
    }

    //打开文件
    public void openTxtFile() {
        YYPickSDK.getInstance(this).choseFile("pdf", 1, false, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean success, String msg, List<String> list) {
                if (success) {
                    // Only the first entry of the result list is used.
                    final File file = new File(list.get(0));
                    mFileName = file.getName();
                    mIdTitleBar.setTitle(file.getName());
                    // Rendering every page takes long, so it runs off the main thread.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            render(file);
                        }
                    });
                }
            }
        });
    }

    /**
     * Renders all pages on the calling (background) thread and keeps every bitmap in memory at
     * once.
     */
    private void render(File file) {
        Bitmap[] bitmaps = new Bitmap[0];
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(fd);
            // The array is sized to the page count, so a document with 5 pages gives slots 0 to 4.
            bitmaps = new Bitmap[renderer.getPageCount()];
            for (int i = 0; i < bitmaps.length; i++) {
                // PdfRenderer allows one open page at a time, which is why each page is closed
                // before the next is opened.
                PdfRenderer.Page page = renderer.openPage(i);
                // The page size in points is used as the pixel size, so a 595 by 842 point page
                // becomes a 595 by 842 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // The page draws only its content, so the paper starts white.
                bitmap.eraseColor(Color.WHITE);
                // With no clip and no transform, the whole page is drawn scaled to fill the
                // bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                bitmaps[i] = bitmap;
                page.close();
            }
            // The renderer is closed before the descriptor it reads from, which is closed in the
            // finally block.
            renderer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed also when opening or rendering failed.
            try {
                if (fd != null) fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted even after a failure. The array is empty if opening the file failed, and it
            // holds null entries for pages not reached.
            EventBus.getDefault().post(bitmaps);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a late render result from being delivered to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
