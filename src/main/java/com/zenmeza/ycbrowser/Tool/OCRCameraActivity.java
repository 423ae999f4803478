/*
 * Asks for camera permission, then takes a photo and lets the user run OCR on it, rotate it, crop
 * it or retake it. Once permission is granted, OpenCamera's callback stores the photo path in
 * mImgPath and shows it, and a refusal closes the screen. Rotate and crop overwrite the file and
 * reload the preview, and retake calls OpenCamera again. OCR passes its text to OCRResultActivity
 * through DataUtil.OCRResult, together with the image path.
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

public class OCRCameraActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgActivity";
    TitleBarView mIdTitleBar;
    PhotoView mIdImg;
    TextView mIdOcr;
    TextView mIdRotate;
    TextView mIdCut;
    TextView mIdRechose;
    LinearLayout mIdLayout01;
    /**
     * Null until the camera callback delivers a photo. Cancelling the camera keeps the previous
     * value.
     */
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_camera);
        // initView must come first, because the padding call and setTitle use mIdTitleBar, which
        // findViewById assigns there.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        setTitle();

        // The camera opens only from this callback, so no photo is taken before access is granted.
        // A refusal finishes the activity without a message.
        YYPerUtils.cameraThree(this,
                "相机权限申请目的：\n用于拍照获取图片、提取图片文字内容、打开闪光灯等",
                new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        if (isSuccess) {
                            // 校验通过
                            OpenCamera();
                        } else {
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
        // The dialog stays up until showResult hides it when the OCR callback delivers text.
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
        Intent intent = new Intent(OCRCameraActivity.this, OCRResultActivity.class);
        // Set before startActivity because OCRResultActivity reads this static field in its
        // onCreate instead of an intent extra.
        DataUtil.OCRResult = result;
        intent.putExtra("imgPath", mImgPath);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void OpenCamera() {
        YYChoseSDK.getInstance(this).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> result, boolean isSuccess) {
                // Only the first photo in the list is used. It replaces mImgPath, so a retake
                // makes every later action work on the new photo.
                mImgPath = result.get(0).path;
                // A random UUID signature gives each load a new Glide cache key, so a file
                // rewritten at the same path is shown fresh rather than from cache.
                Glide.with(OCRCameraActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
            }

            @Override
            public void onCancel() {

            }
        });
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
                } else {
                    // Passes the decoded file and 90 to ImgUtil.rotateBitMap and writes the result
                    // over the same file, so each tap builds on the last while the path stays
                    // unchanged.
                    Bitmap bp = ImgUtil.rotateBitMap(BitmapFactory.decodeFile(mImgPath), 90);
                    File file = new File(mImgPath);
                    ImgUtil.saveBitmpToFile(bp, file);
                    Glide.with(this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                }
                break;
            case R.id.id_cut:
                // 裁剪
                YYCutSDK.getInstance(this).cut(mImgPath, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isSuccess, String msg, Bitmap bitmap) {
                        if (isSuccess) {
                            // The path saveBitmpToFile returns becomes the current image for OCR,
                            // rotate and crop. An unsuccessful crop changes nothing.
                            mImgPath = ImgUtil.saveBitmpToFile(bitmap,new File(mImgPath));
                            Glide.with(OCRCameraActivity.this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
                        }
                    }
                });
                break;
            case R.id.id_rechose:
                // 重新拍照
                OpenCamera();
                break;
            default:
                break;
        }
    }
}
