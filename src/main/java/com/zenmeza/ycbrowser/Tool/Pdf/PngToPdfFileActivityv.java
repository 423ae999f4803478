/*
 * Keeps the paths of the pictures the user picked in mPathList, shows them in a grid with Glide,
 * and on a tap hands the list to PDFUtils.imagesToPdf under a name from TimeUtils.createActionID.
 * A successful result is posted as a PngPdfResultBean on EventBus because the listener is called
 * on the conversion's worker thread. onMessageEvent receives it on the main thread and shows a
 * dialog with the path and an option to share. The activity registers with the bus in onCreate,
 * unregisters in onDestroy, and finishes when permission is refused or the pick comes back empty.
 */
package com.zenmeza.ycbrowser.Tool.Pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.AD.OnBasicListener;
import com.zenmeza.ycbrowser.JaveBean.PngPdfResultBean;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.LayoutDialogUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user pick pictures and previews them. Tapping id_ocr merges the selection into a PDF, and
 * the result can then be shared.
 */
public class PngToPdfFileActivityv extends BaseActivity implements View.OnClickListener {

    GridView mIdGridview;

    /**
     * Replaced on each pick, and read both by the grid adapter and by the conversion started in
     * onClick.
     */
    private List<String> mPathList = new ArrayList<>();
    TextView mIdEmpty;
    TextView mIdOcr;
    private boolean mStartTask = false;
    TitleBarView mIdTitleBar;
    private static final String TAG = "ImgActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_png_to_pdf);
        initView();
        StateBarUtil.immersive(PngToPdfFileActivityv.this);
        StateBarUtil.setPadding(PngToPdfFileActivityv.this, mIdTitleBar);
        EventBus.getDefault().register(this);
        setTitle();

        YYPerUtils.sdThree(PngToPdfFileActivityv.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean success, String msg) {
                if (success) {
                    // Once permission is granted, the picture picker opens immediately.
                    OpenPhone(200);
                } else {
                    finish();
                }
            }
        });

    }

    private void OpenPhone(int requestCode) {

        // Results arrive through onResult, and a cancel leaves the current list and grid as they
        // were.
        YYChoseSDK.getInstance(this).chosePic(false, 9, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(ArrayList<Photo> list, boolean isOriginal) {
                // Cleared first so that a new pick replaces the previous selection instead of
                // adding to it.
                mPathList.clear();
                for (Photo photo : list) {
                    mPathList.add(photo.path);
                }
                showGrideView();
            }
        });

    }

    /**
     * The bean is posted from the conversion's worker thread, so MAIN delivery is needed before
     * showing a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PngPdfResultBean bean) {

        // Only successful conversions are posted, from onClick, so msg here is the saved PDF's
        // absolute path.
        final String pdfPath = bean.getMsg();
        // When the dialog reports true, the file is shared; any other answer just closes it.
        LayoutDialogUtil.showSureDialog(PngToPdfFileActivityv.this, true, "合并成功", "PDF文件已经保存在以下地址：\n" + pdfPath, true, true, "确定", "分享文件", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean success) {
                if (success) {
                    if (TextUtils.isEmpty(pdfPath)) {
                        ToastUtil.err("分享失败！");
                        return;
                    }
                    File file = new File(pdfPath);
                    Uri uri = Uri.fromFile(file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(PngToPdfFileActivityv.this, getPackageName() + ".fileprovider", file);
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The wildcard type lets any receiving app that accepts a stream appear in the
                    // chooser.
                    shareIntent.setType("*/*");  //此处可发送多种文件
                    startActivity(Intent.createChooser(shareIntent, "分享"));

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint is refreshed on every return to the activity, so it shows again whenever the
        // list is empty.
        if (mPathList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
    }

    private void setTitle() {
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
                OpenPhone(200);
            }
        });
    }

    /**
     * 显示已选图片
     */
    private void showGrideView() {
        if (mPathList == null) {
            finish();
            return;
        }

        // An empty selection finishes the activity instead of showing an empty grid.
        if (mPathList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setAdapter(new MyGridviewAdapter());
        } else {
            finish();
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdOcr = findViewById(R.id.id_ocr);
        mIdOcr.setOnClickListener(PngToPdfFileActivityv.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_ocr) {
            // The PDF is named after the action id plus ".pdf". The listener runs on the worker
            // thread, and success is forwarded through EventBus.
            PDFUtils.getInstance().imagesToPdf(TimeUtils.createActionID(), mPathList, new OnBasicListener() {
                @Override
                public void result(boolean success, String msg) {
                    if (success) {
                        EventBus.getDefault().post(new PngPdfResultBean(success, msg));
                    } else {
                        ToastUtil.err(msg);
                    }
                }
            });
        }
    }

    /**
     * 适配器
     */
    private class MyGridviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads mPathList live, so the count follows the current selection.
            return mPathList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            // A new item view is inflated for each position, and the recycled view is not used.
            View inflate = View.inflate(PngToPdfFileActivityv.this, R.layout.item_img, null);
            final RoundedImageView img = inflate.findViewById(R.id.img);

            final String imgPath = mPathList.get(i);
            // Glide loads the picture asynchronously into the item's image view.
            Glide.with(PngToPdfFileActivityv.this).load(imgPath).into(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a thumbnail opens that picture full-size.
                    YYSDK.getInstance().showBigImg(PngToPdfFileActivityv.this, img, imgPath, true);
                }
            });
            return inflate;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
