/*
 * Shows recognised text beside the image it came from, and lets the user copy the text, share it,
 * or hide the image. onCreate takes the image path from the imgPath extra and the text from the
 * static DataUtil.OCRResult, which the calling screen sets before starting this one. The text goes
 * into an editable field. Copy and share both read the field at click time, so any edits the user
 * makes are what leave the screen.
 */
package com.zenmeza.ycbrowser.Tool;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.DataUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.UUID;

public class OCRResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ResultActivity";
    TitleBarView mIdTitleBar;
    EditText mIdResult;
    ScrollView mIdResultLayout;
    View mIdLine;
    PhotoView mIdImg;
    TextView mIdCopy;
    TextView mIdCheck;
    TextView mIdShare;
    LinearLayout mIdLayout02;
    /**
     * Used only to load the preview image in onCreate.
     */
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_result);
        // Views must be bound first, because the padding call, setTitle and the lines below use
        // the fields that initView assigns.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        setTitle();
        mIdImg.setEnabled(true);
        mImgPath = getIntent().getStringExtra("imgPath");

        // Concatenating with an empty string hands setText a String, whatever type the static
        // field holds.
        mIdResult.setText(DataUtil.OCRResult + "");
        // A random UUID signature gives this load its own Glide cache key, so an image overwritten
        // at the same path by rotate or crop shows its current pixels.
        Glide.with(this).load(mImgPath).apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString()))).into(mIdImg);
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
     * 分享一段文本
     *
     * @param content 文本内容
     */
    private void shareText(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdResult = findViewById(R.id.id_result);
        mIdResultLayout = findViewById(R.id.id_result_layout);
        mIdLine = findViewById(R.id.id_line);
        mIdImg = findViewById(R.id.id_img);
        mIdCopy = findViewById(R.id.id_copy);
        mIdCheck = findViewById(R.id.id_check);
        mIdShare = findViewById(R.id.id_share);
        mIdLayout02 = findViewById(R.id.id_layout02);

        mIdCopy.setOnClickListener(this);
        mIdCheck.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_copy:
                // 拷贝
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is trimmed, so leading and trailing whitespace or blank lines around
                // the recognised text are not copied.
                cm.setText(mIdResult.getText().toString().trim());
                ToastUtil.success("已复制到剪切板！");
                break;
            case R.id.id_check:
                // The image's current visibility decides the toggle. The divider line follows it,
                // so the two are always shown or hidden together.
                if (mIdImg.getVisibility() == View.VISIBLE) {
                    mIdImg.setVisibility(View.GONE);
                    mIdLine.setVisibility(View.GONE);
                } else {
                    mIdImg.setVisibility(View.VISIBLE);
                    mIdLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_share:
                // 分享
                shareText(mIdResult.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
