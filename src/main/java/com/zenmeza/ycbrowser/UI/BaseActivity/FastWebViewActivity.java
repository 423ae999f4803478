/*
 * Hosts a single browser page in a YYWebView, with a title bar, an address box and a bottom
 * toolbar for back, forward, home, bookmark and more actions. The page to open comes from the
 * intent's "title" and "url" extras. These are read in onCreate and again in onNewIntent, and each
 * finished page load is written to the web history table. A download request from the page goes
 * through a confirmation dialog, a background lookup of the file name, a folder picker and then an
 * OkHttp file download, and a download record is saved on success. The bookmark button opens a
 * bottom dialog that saves a MarkBean with a name, a URL and an icon color or image path.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.AD.OnBasicListener;
import com.zenmeza.ycbrowser.EnumAndTool.MoreEnum;
import com.zenmeza.ycbrowser.EnumAndTool.MoreUtils;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBeanSqlUtil;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBeanSqlUtil;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Util.ActivityUtil;
import com.zenmeza.ycbrowser.Util.BackgroundExecutor;
import com.zenmeza.ycbrowser.Util.LayoutDialogUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.KeyboardUtils;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.youyi.yywebviewlibrary.SDK.YYWebView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FastWebViewActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout mIdRemain;
    ImageView mIdClose;
    TextView mIdTitle;
    MySearchView mIdMysearchview;
    ImageView mIdFresh;
    YYWebView mIdYywebview;
    ImageView mIdBack;
    ImageView mKeyForward;
    ImageView mIdHome;
    ImageView mIdLove;
    ImageView mIdMore;
    /**
     * Starts as the intent extra and is then replaced by any non-empty page title; it is the title
     * stored with each history row.
     */
    private String mTitle;
    /**
     * Set from the intent or the address box. Title clicks and bookmarks read the web view's own
     * getUrl instead.
     */
    private String mUrl;
    /**
     * mImgURL and mRgb hold the bookmark dialog's icon choice and are reset each time the dialog
     * opens. They are fields because the picker callbacks update them.
     */
    private String mImgURL;
    private String mRgb;
    private CommonAdapter<MoreEnum> mCommonAdapter;

    /**************************基本重写方法*******************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must run before any WebView is created in the process, hence before setContentView
            // inflates one.
            WebView.enableSlowWholeDocumentDraw();  //允许绘制整个网页内容
        }
        setContentView(R.layout.activity_by_webview);
        initView();
        StateBarUtil.immersive(FastWebViewActivity.this);  //基本沉浸式操作
        // Needs the views bound by initView, so it runs after it.
        StateBarUtil.setPadding(FastWebViewActivity.this, mIdRemain);  //设置页面
        // Needs mIdTitle, mIdMysearchview and mIdYywebview bound, so it also comes after initView.
        intentMethod(getIntent());  //接受数据
        setSearchView();
        //单单设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //设置状态栏字体的颜色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void setSearchView() {
        mIdMysearchview.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String s) {

            }

            @Override
            public void onclick(String s) {
                // Submitting the address box reverses the title click in onClick: the box is
                // swapped back for the title and refresh views, and the page reloads with the
                // typed text as the new URL.
                mIdTitle.setVisibility(View.VISIBLE);
                mIdFresh.setVisibility(View.VISIBLE);
                mIdMysearchview.setVisibility(View.GONE);
                mUrl = s;
                mIdYywebview.reloadURL(mUrl);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, the title and URL are reread and the
        // page is loaded again.
        intentMethod(intent);
    }

    /************内部方法****************/
    //接受数据
    private void intentMethod(Intent intent) {
        // The "title" and "url" extras are what callers must supply when starting this screen.
        mTitle = intent.getStringExtra("title");
        mIdTitle.setText(mTitle);
        mUrl = intent.getStringExtra("url");
        loadURL();
    }

    private void loadURL() {
        mIdMysearchview.setText(mUrl);
        mIdYywebview.init(this, mUrl, new YYWebView.OnWebListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Adds one history row per finished load. The stored title is mTitle at that
                // moment, which is the previous title if onTitleBack has not yet reported the new
                // one.
                WebBeanSqlUtil.getInstance().add(new WebBean(null, TimeUtils.createID(), mTitle, url, TimeUtils.getCurrentTime(), System.currentTimeMillis()));
            }

            @Override
            public boolean onUrlSchemeBack(String msg) {
                // Only scheme messages whose text contains ".apk" are treated as downloads.
                if (msg.contains(".apk")) {
                    downUrl(msg);
                }
                return false;
            }

            @Override
            public void onDownloadStart(String url) {
                // Downloads reported by the web view follow the same confirm-and-save path as .apk
                // links.
                downUrl(url);  //弹出下载窗口
            }

            @Override
            public void onTitleBack(String msg) {
                // An empty title leaves mTitle unchanged, but the label is still set to the empty
                // value.
                if (!TextUtils.isEmpty(msg)) mTitle = msg;  //获取标题
                mIdTitle.setText(msg);
            }
        });
    }

    //下载Url指定文件
    private void downUrl(final String url) {
        // The flow is a confirm dialog, then a file name lookup off the main thread, then a folder
        // picker back on the main thread, then the download.
        LayoutDialogUtil.showSureDialog(FastWebViewActivity.this, true, "下载", url, false, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    // getFileName makes a blocking network request, so it runs here and not on the
                    // main thread.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String fileName = getFileName(url);
                            // The folder picker is UI, so it is posted back to the main thread
                            // once the name is known.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    YYPickSDK.getInstance(FastWebViewActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean isSelect, String path, String pathDir) {
                                            if (isSelect) {
                                                // pathDir is the chosen directory and fileName the
                                                // looked-up name; on success the saved file's
                                                // absolute path comes back as msg.
                                                downFile(url, pathDir, fileName, new OnBasicListener() {
                                                    @Override
                                                    public void result(boolean isSuccess, String msg) {
                                                        if (isSuccess) {
                                                            ToastUtil.success("下载成功：" + msg);
                                                            // The record keeps the display name, source URL and
                                                            // saved path, which DownHistoryListActivity reads
                                                            // back for its rows.
                                                            DownBeanSqlUtil.getInstance().add(new DownBean(null, TimeUtils.createID(), fileName, url, msg, TimeUtils.getCurrentTime(), System.currentTimeMillis(), true));
                                                        } else ToastUtil.err(msg);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * FileCallBack writes the response body into filePath/fileName. The listener gets the absolute
     * path on success or the exception message on error, and inProgress is left empty so no
     * progress is shown.
     */
    public void downFile(String url, String filePath, String fileName, final OnBasicListener onBasicListener) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(filePath, fileName) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) onBasicListener.result(false, e.getMessage());
                    }

                    @Override
                    public void onResponse(File response) {
                        // A null file produces no callback at all.
                        if (response != null) {
                            if (onBasicListener != null)
                                onBasicListener.result(true, response.getAbsolutePath());
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {

                    }
                });
    }

    //从URL中获取文件名称
    public String getFileName(String url) {
        // "unknow" is returned when the URL is empty or the request throws.
        String fileName = "unknow";
        if (!TextUtils.isEmpty(url)) {
            try {
                // A full GET is sent only to learn the URL reached after OkHttp follows redirects,
                // so the name comes from where the file is finally served.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Call call = client.newCall(request);
                Response response = call.execute();
                HttpUrl finalUrl = response.request().url();
                // Only the final URL is needed, so the body is not read.
                response.close();
                if (finalUrl != null) {
                    String finalUrlString = finalUrl.toString();
                    // The name is everything after the last slash, so a final URL ending in
                    // /dl/app.apk?v=2 gives "app.apk?v=2".
                    fileName = finalUrlString.substring(finalUrlString.lastIndexOf("/") + 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The query part is dropped, so "app.apk?v=2" becomes "app.apk". A URL ending in "/"
        // leaves an empty name.
        if (fileName.contains("?")) {
            String[] split = fileName.split("\\?");  //去掉URL参数部分
            fileName = split[0];
        }
        return fileName;
    }

    /***********************生命周期***********************/
    @Override
    public void onPause() {
        super.onPause();
        mIdYywebview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIdYywebview.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy runs.
        mIdYywebview.onDestroy();
        super.onDestroy();
    }

    /**************************自定义方法*****************************/
    //手动输入添加
    private void addByInput() {
        final Dialog dialog = LayoutDialogUtil.createBottomDailog(FastWebViewActivity.this, R.layout.dialog_add_mark, false);
        final ImageView idImg = dialog.findViewById(R.id.id_icon_img);
        final EditText idName = dialog.findViewById(R.id.id_name);
        final EditText idUrl = dialog.findViewById(R.id.id_url);
        TextView btnCancel = dialog.findViewById(R.id.tv_cancel);
        TextView btnSure = dialog.findViewById(R.id.tv_sure);

        //关闭软键盘
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                KeyboardUtils.hideSoftInput(idName);
            }
        });

        // Each time the dialog opens, the icon choice is reset to cyan with no image, so values
        // from an earlier dialog do not carry over.
        mRgb = "#00FFFF";
        mImgURL = "";
        idImg.setColorFilter(Color.parseColor("#00FFFF"));

        // Prefills from the page currently shown, not from mTitle or mUrl.
        idName.setText(mIdYywebview.getTitle());
        idUrl.setText(mIdYywebview.getUrl());

        idImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an image path is set, a tap asks for storage permission and then opens the
                // photo picker. Otherwise it opens the color picker, seeded with the current mRgb.
                if (!TextUtils.isEmpty(mImgURL)) {
                    YYPerUtils.sdMIThree(FastWebViewActivity.this,"本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等",new OnPerListener() {
                        @Override
                        public void result(boolean isAgree, String msg) {
                            if(isAgree){
                                YYChoseSDK.getInstance(FastWebViewActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                        // The picker is limited to one photo, so only the first
                                        // result is read.
                                        mImgURL = photos.get(0).path;
                                        Glide.with(FastWebViewActivity.this).load(mImgURL).into(idImg);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                    });
                } else {
                    YYSDK.getInstance().choseColor(FastWebViewActivity.this, mRgb, null, new YYSDK.OnColorListener() {
                        @Override
                        public void result(boolean isSuccess, String rgb) {
                            if (isSuccess) {
                                mRgb = rgb;
                                idImg.setColorFilter(Color.parseColor(mRgb));
                            }
                        }
                    });
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of whitespace counts as empty.
                String name = idName.getText().toString().trim();
                String url = idUrl.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.warning("名称不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.warning("网址不能为空！");
                    return;
                }
                dialog.dismiss();
                // The last argument is the number of marks before this add, so with 3 existing
                // marks the new one gets 3.
                MarkBeanSqlUtil.getInstance().add(new MarkBean(null, url, name, "", mImgURL, mRgb, TimeUtils.getCurrentTime(), MarkBeanSqlUtil.getInstance().searchAll().size()));
                ToastUtil.success("添加成功！");
            }
        });
    }

    //初始化View
    private void initView() {
        mIdRemain = findViewById(R.id.id_remain);
        mIdClose = findViewById(R.id.id_close);
        mIdTitle = findViewById(R.id.id_title);
        mIdMysearchview = findViewById(R.id.id_mysearchview);
        mIdFresh = findViewById(R.id.id_fresh);
        mIdYywebview = findViewById(R.id.id_yywebview);
        mIdBack = findViewById(R.id.id_back);
        mKeyForward = findViewById(R.id.key_forward);
        mIdHome = findViewById(R.id.id_home);
        mIdLove = findViewById(R.id.id_love);
        mIdMore = findViewById(R.id.id_more);
        mIdClose.setOnClickListener(FastWebViewActivity.this);
        mIdTitle.setOnClickListener(FastWebViewActivity.this);
        mIdFresh.setOnClickListener(FastWebViewActivity.this);
        mIdBack.setOnClickListener(FastWebViewActivity.this);
        mKeyForward.setOnClickListener(FastWebViewActivity.this);
        mIdHome.setOnClickListener(FastWebViewActivity.this);
        mIdLove.setOnClickListener(FastWebViewActivity.this);
        mIdMore.setOnClickListener(FastWebViewActivity.this);
    }

    @Override
    public void onClick(View v) {
        // initView routes every toolbar view here.
        switch (v.getId()) {
            case R.id.id_close:
                finish();
                break;
            case R.id.id_title:
                // A title tap swaps in the address box holding the page's current URL; submitting
                // it in setSearchView swaps back.
                mIdTitle.setVisibility(View.GONE);
                mIdFresh.setVisibility(View.GONE);
                mIdMysearchview.setVisibility(View.VISIBLE);
                mIdMysearchview.setText(mIdYywebview.getUrl());
                break;
            case R.id.id_fresh:
                mIdYywebview.fresh();
                break;
            case R.id.id_back:
                mIdYywebview.goBack();
                break;
            case R.id.key_forward:
                mIdYywebview.goForward();
                break;
            case R.id.id_home:
                // Opens MainActivity and closes this page instead of navigating back.
                ActivityUtil.skipActivity(this, MainActivity.class);
                finish();
                break;
            case R.id.id_love:
                addByInput();
                break;
            case R.id.id_more:
                // The more menu receives the web view together with the actions it offers.
                MoreUtils.getInstance().showMoreDialog(this, mIdYywebview, MoreEnum.Down, MoreEnum.History, MoreEnum.Share, MoreEnum.UA, MoreEnum.Img, MoreEnum.ToPng);
                break;
        }
    }
}
