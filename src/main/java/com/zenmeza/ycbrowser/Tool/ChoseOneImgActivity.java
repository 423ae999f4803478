/*
 * Shows one image whose path and name arrive as intent extras, and lets the user run OCR on it,
 * rotate it, crop it or share it. setTitle reads the extras into mImgPath and loads the image, and
 * every later action reads mImgPath. Rotate and crop write back to disk and reload the preview.
 * When OCRSDK returns text, showResult stores it in DataUtil.OCRResult and opens OCRResultActivity
 * with the same path.
 */
package com.zenmeza.ycbrowser.Tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenmeza.ycbrowser.OCR.OCRSDK;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.DataUtil;
import com.zenmeza.ycbrowser.Util.ImgUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ChoseOneImgActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgActivity";
    TitleBarView mIdTitleBar;
    PhotoView mIdImg;
    TextView mIdOcr;
    TextView mIdRotate;
    TextView mIdCut;
    TextView mIdRechose;
    LinearLayout mIdLayout01;
    /**
     * Set from the imgPath extra, and replaced by the path saveBitmpToFile returns after a
     * successful crop.
     */
    private String mImgPath;
    private String mImgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_one_img);
        // initView must run first, because the padding call and setTitle use mIdTitleBar and
        // mIdImg, which are null until findViewById assigns them.
        initView();
        mIdImg.setEnabled(true);
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        setTitle();
    }

    private void setTitle() {
        mImgPath = getIntent().getStringExtra("imgPath");
        mImgName = getIntent().getStringExtra("imgName");
        mIdTitleBar.setTitle(mImgName);
        // A fresh random UUID as signature gives each load its own Glide cache key. After rotate
        // or crop overwrite the file at the same path, the new pixels show instead of a cached
        // copy.
        Glide.with(this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
    }


    /**
     * OCR
     */
    private void ocr() {
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");

        OCRSDK.getInstance().startOCR(this, mImgPath, new OCRSDK.OnORCResultListener() {
            @Override
            public void result(String result) {
                showResult(result);
            }
        });
    }


    private void showResult(String result) {
        ToastUtil.success("识别成功");
        LoadingDialog.hidden();

        // 跳转页面
        Intent intent = new Intent(ChoseOneImgActivity.this, OCRResultActivity.class);
        // The text travels through this static field rather than the intent. It is set before
        // startActivity because OCRResultActivity reads it in its onCreate.
        DataUtil.OCRResult = result;
        intent.putExtra("imgPath", mImgPath);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdOcr = findViewById(R.id.id_ocr);
        mIdRotate = findViewById(R.id.id_rotate);
        mIdCut = findViewById(R.id.id_cut);
        mIdRechose = findViewById(R.id.id_rechose);
        mIdLayout01 = findViewById(R.id.id_layout01);

        mIdOcr.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdCut.setOnClickListener(this);
        mIdRechose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ocr:
                // ocr
                ocr();
                break;
            case R.id.id_rotate:
                // 旋转
                Bitmap bp = ImgUtil.rotateBitMap(BitmapFactory.decodeFile(mImgPath), 90);
                File file = new File(mImgPath);
                ImgUtil.saveBitmpToFile(bp, file);
                Glide.with(this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                break;
            case R.id.id_cut:
                // 裁剪
                YYCutSDK.getInstance(this).cut(mImgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSuccess, String msg, Bitmap bitmap) {
                        if (isSuccess) {
                            // Unlike rotate, this takes the returned path as the new mImgPath, so
                            // later OCR, rotate and share act on that file. A failed crop leaves
                            // both the image and the path as they were.
                            mImgPath = ImgUtil.saveBitmpToFile(bitmap,new File(mImgPath));
                            Glide.with(ChoseOneImgActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                        }
                    }
                });
                break;
            // This button shares the current image file rather than choosing a new one. An empty
            // path shows an error toast and stops.
            case R.id.id_rechose:
                if (TextUtils.isEmpty(mImgPath)) {
                    ToastUtil.err("分享失败！");
                    return;
                }
                Uri imageUri = Uri.fromFile(new File(mImgPath));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(ChoseOneImgActivity.this, getPackageName() + ".fileprovider", new File(mImgPath));
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("*/*");//此处可发送多种文件
                startActivity(Intent.createChooser(shareIntent, "分享"));

                break;

            default:
                break;
        }
    }
}
