/*
 * Asks for storage permission, then lets the user pick an image from the device and run OCR on it,
 * rotate it, crop it or pick another. Once access is granted, OpenPhone opens the picker, and its
 * callback stores the chosen image path in mImgPath and shows it. A refusal shows an error toast
 * and closes the screen. Rotate and crop overwrite the file and reload the preview. OCR hands its
 * text to OCRResultActivity through DataUtil.OCRResult along with the image path.
 */
package com.zenmeza.ycbrowser.Tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class OCRImgActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgActivity";
    TitleBarView mIdTitleBar;
    PhotoView mIdImg;
    TextView mIdOcr;
    TextView mIdRotate;
    TextView mIdCut;
    TextView mIdRechose;
    LinearLayout mIdLayout01;
    /**
     * Null until the picker returns an image. A cancelled pick keeps the previous value.
     */
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_png);
        // The views must be bound before the padding call and setTitle, which use mIdTitleBar.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        setTitle();
        // The picker opens only from the grant branch of this callback, so no file is read before
        // storage access is confirmed.
        YYPerUtils.sdMIThree(this,
                "本地存储权限申请目的：\n读取本地图片文件、提取图片文字内容、保存图片、分享图片等",
                new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            // 校验通过
                            OpenPhone(1);
                        } else {
                            ToastUtil.err("缺少必要权限！");
                            finish();
                        }
                    }
                });
    }

    private void setTitle() {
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
        // The loading dialog is hidden in showResult, once the OCR callback returns text.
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
        Intent intent = new Intent(OCRImgActivity.this, OCRResultActivity.class);
        // Assigned before startActivity because OCRResultActivity reads this static field in its
        // onCreate, not from the intent.
        DataUtil.OCRResult = result;
        intent.putExtra("imgPath", mImgPath);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void OpenPhone(int flag) {

        // Opens the picker with false and 1. Its callback makes the first returned photo the
        // current image, and a cancel leaves the old one in place.
        YYChoseSDK.getInstance(this).chosePic(
                false,
                1,
                new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> result, boolean isSuccess) {
                        mImgPath = result.get(0).path;
                        // A random UUID signature forces Glide to treat each load as new, so a
                        // file rewritten at the same path is not served from cache.
                        Glide.with(OCRImgActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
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
                if (TextUtils.isEmpty(mImgPath)) {
                    ToastUtil.warning("请先选择图片！");
                    break;
                }
                // Passes the decoded file to ImgUtil.rotateBitMap with 90 and saves the result
                // back to the same path, so each tap builds on the previous rotation.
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
                            // The path saveBitmpToFile returns becomes mImgPath, so OCR, rotate
                            // and crop afterwards use the cropped file. An unsuccessful crop
                            // changes nothing.
                            mImgPath = ImgUtil.saveBitmpToFile(bitmap,new File(mImgPath));
                            Glide.with(OCRImgActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                        }
                    }
                });
                break;
            case R.id.id_rechose:
                // 重新选择图片
                OpenPhone(1);
                break;
            default:
                break;
        }
    }
}
