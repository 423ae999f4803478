/*
 * The page at an address from the "url" extra or the search box is fetched on a background thread,
 * and findImgs turns every img source into an absolute address in page order without duplicates.
 * The result replaces mImgList on the main thread, and the grid's ImgAdapter, the full-size view
 * and saveAll all read that list. Saving asks for storage permission, then a folder, then
 * downloads each image separately and reports once every download has ended.
 */
package com.zenmeza.ycbrowser.Tool;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.BackgroundExecutor;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Extracts a page's images: the address comes from the "url" extra or the search box, the page is
 * fetched and the address of every img on it (relative ones resolved) is shown in a grid. A tap
 * shows one full size; the title bar's menu saves them all into a folder the user picks.
 */
public class WebGetPngActivity extends BaseActivity {
    /**
     * Captures the src value of an img tag, quoted or not: in <img alt='x' SRC="/p/a.png?w=2">
     * group 1 is /p/a.png?w=2, and the capture stops at a quote, a space or >.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);
    TitleBarView mIdTitleBar;
    MySearchView mIdMysearchview;
    GridView mIdGridview;
    /**
     * Replaced as a whole, never changed in place, and only on the main thread once a fetch ends.
     */
    private List<String> mImgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_get_png);
        initView();
        // Runs after initView because setPadding needs the title bar view that initView looks up.
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            mIdMysearchview.setText(url);
            // Opening with an address, as the "more" menu's image entry does, fills the box and
            // fetches at once; without one the screen waits for a search.
            getImgs(url);
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdMysearchview = findViewById(R.id.id_mysearchview);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                saveAll();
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
                getImgs(s.trim());
            }
        });
        mIdGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's image view is passed along with the address from mImgList at
                // the same position.
                YYSDK.getInstance().showBigImg(WebGetPngActivity.this, view.findViewById(R.id.id_img), mImgList.get(position), false);
            }
        });
    }

    //获取网页里的所有图片地址
    private void getImgs(final String url) {
        final HttpUrl pageUrl = HttpUrl.parse(url);
        // parse returns null for text that is not a full http or https address, so an address
        // typed without its scheme stops here before any request.
        if (pageUrl == null) {
            ToastUtil.warning("请输入正确的网址！");
            return;
        }
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> list = new ArrayList<>();
                String err = null;
                try {
                    // A new client is built for each fetch; execute blocks this background thread
                    // until the response arrives.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(pageUrl).build()).execute();
                    // Relative addresses are resolved against the final address, after redirects.
                    list.addAll(findImgs(response.request().url(), response.body().string()));
                    response.close();
                } catch (Exception e) {
                    // Any failure, including a missing body or a network error, ends here with an
                    // empty list, and the message is shown on the main thread.
                    err = "网页打开失败：" + e.getMessage();
                }
                final String finalErr = err;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hidden();
                        // The grid is reset even after a failure, so images from an earlier page
                        // disappear rather than staying beside the error.
                        mImgList = list;
                        mIdGridview.setAdapter(new ImgAdapter());
                        if (finalErr != null) {
                            ToastUtil.err(finalErr);
                        } else if (list.isEmpty()) {
                            ToastUtil.warning("网页里没有图片！");
                        } else {
                            // The count goes into the title only on success; after an empty or
                            // failed fetch the title keeps its earlier text.
                            mIdTitleBar.setTitle("共" + list.size() + "张图片");
                        }
                    }
                });
            }
        });
    }

    //html里每个img的src，按出现顺序，去掉重复
    private static List<String> findImgs(HttpUrl base, String html) {
        Set<String> set = new LinkedHashSet<>();
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            // Escaped ampersands in the attribute are turned back before resolving, and relative
            // sources resolve against the page: "img/a.png" on a page at path /news/today.html
            // becomes /news/img/a.png on that host. resolve gives null for what is not an http or
            // https address, such as a data: source, and those are dropped.
            HttpUrl img = base.resolve(matcher.group(1).replace("&amp;", "&"));
            // The set compares resolved strings, so two spellings of the same address keep only
            // the first.
            if (img != null) set.add(img.toString());
        }
        return new ArrayList<>(set);
    }

    //全部保存到选择的文件夹
    private void saveAll() {
        if (mImgList.isEmpty()) {
            ToastUtil.warning("没有可以保存的图片！");
            return;
        }
        // The list is held here so a new fetch while saving does not change which images are saved
        // or the count that ends the save.
        final List<String> list = mImgList;
        YYPerUtils.sdThree(this, "本地存储权限申请目的：\n保存网页图片", new OnPerListener() {
            @Override
            public void result(boolean isAgree, String msg) {
                if (!isAgree) return;
                YYPickSDK.getInstance(WebGetPngActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                    @Override
                    public void result(boolean isSelect, String name, final String pathDir) {
                        if (!isSelect) return;
                        // Kept in an array because the callbacks below can change its cells but
                        // could not reassign a captured local.
                        final int[] done = {0, 0};  //完成数，成功数
                        for (int i = 0; i < list.size(); i++) {
                            String url = list.get(i);
                            // The name is the text after the last slash with any query cut off:
                            // ".../pics/cat.jpg?w=200" as the third image is saved as 3_cat.jpg.
                            String fileName = url.substring(url.lastIndexOf("/") + 1).split("\\?")[0];
                            // The number in front keeps images of the same name apart.
                            OkHttpUtils.get().url(url).build().execute(new FileCallBack(pathDir, (i + 1) + "_" + fileName) {
                                @Override
                                public void onError(Call call, Exception e) {
                                    end(false);
                                }

                                @Override
                                public void onResponse(File response) {
                                    end(true);
                                }

                                @Override
                                public void inProgress(float progress, long total) {

                                }

                                private void end(boolean isSuccess) {
                                    done[0]++;
                                    if (isSuccess) done[1]++;
                                    // The toast fires once, when the last download to end, whether
                                    // it failed or not, brings the finished count to the list
                                    // size.
                                    if (done[0] == list.size()) {
                                        ToastUtil.success("已保存" + done[1] + "张图片到：" + pathDir);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; Glide's load into the same image view replaces the
            // earlier request for it.
            View view = convertView != null ? convertView : View.inflate(WebGetPngActivity.this, R.layout.item_web_png, null);
            ImageView idImg = view.findViewById(R.id.id_img);
            Glide.with(WebGetPngActivity.this).load(mImgList.get(position)).into(idImg);
            return view;
        }
    }
}
