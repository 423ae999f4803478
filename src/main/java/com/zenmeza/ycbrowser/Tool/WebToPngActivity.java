/*
 * Lets the user load an address typed in the search box into the web view, then use the title
 * bar's menu to hand the loaded page to MoreUtils.webToPng. onCreate turns on whole-page drawing,
 * inflates the layout and calls initView to wire the title bar and search box. Each submitted
 * address reinitialises the YYWebView with a listener that copies the page title into the title
 * bar. The pause, resume and destroy lifecycle events are passed on to the web view.
 */
package com.zenmeza.ycbrowser.Tool;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.zenmeza.ycbrowser.EnumAndTool.MoreUtils;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yywebviewlibrary.SDK.YYWebView;

/**
 * Turns a web page into a picture: the address typed in the search box is loaded in the web view,
 * and the title bar's menu draws the whole page into a PNG, opened in ChoseOneImgActivity, the same
 * way as the more menu's ToPng (MoreUtils.webToPng).
 */
public class WebToPngActivity extends BaseActivity {
    TitleBarView mIdTitleBar;
    MySearchView mIdMysearchview;
    YYWebView mIdYywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any WebView is created, so before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();  //允许绘制整个网页内容
        }
        setContentView(R.layout.activity_web_to_png);
        initView();
        // The status bar becomes transparent over the content, so the next line pads the title bar
        // down by the bar's height; setPadding adds to the current padding, so it runs once here.
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdMysearchview = findViewById(R.id.id_mysearchview);
        mIdYywebview = findViewById(R.id.id_yywebview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // The URL stays empty until an address has been submitted in the search box, so
                // there is no page to draw yet.
                if (TextUtils.isEmpty(mIdYywebview.getUrl())) {
                    ToastUtil.warning("请先输入网址打开网页！");
                    return;
                }
                MoreUtils.getInstance().webToPng(WebToPngActivity.this, mIdYywebview);  //与更多菜单的网页转图片同一方法
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        mIdMysearchview.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String s) {

            }

            @Override
            public void onclick(String s) {
                // Whitespace-only input counts as empty, since "  " trims to "", and the trimmed
                // text is also what gets loaded.
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtil.warning("网址不能为空！");
                    return;
                }
                // Each submit calls init again with the new address and a fresh listener.
                mIdYywebview.init(WebToPngActivity.this, s.trim(), new YYWebView.OnWebListener() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                    }

                    @Override
                    public boolean onUrlSchemeBack(String msg) {
                        return false;
                    }

                    @Override
                    public void onDownloadStart(String url) {

                    }

                    @Override
                    public void onTitleBack(String msg) {
                        // Each title the page reports replaces the title bar text.
                        mIdTitleBar.setTitle(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view has its own pause/resume, so it is paused and resumed together with the
        // activity.
        mIdYywebview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIdYywebview.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        mIdYywebview.onDestroy();
        super.onDestroy();
    }
}
