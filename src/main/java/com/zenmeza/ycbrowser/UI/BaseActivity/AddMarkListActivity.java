/*
 * Screen that lists recommended sites in categories, where each site can be added to or removed
 * from the saved bookmarks. Each time the screen resumes it downloads a JSON list of categories,
 * sorts them, selects the first one and fills two lists: one with category titles and one with the
 * selected category's entries. Both adapters share the selected category through mNowRecomBean.
 * Each entry row looks up the bookmark store by URL to decide whether it offers add or remove.
 * When there is no connection or the download fails, an offline label is shown.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.ArrayGson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.AD.MyApp;
import com.zenmeza.ycbrowser.JaveBean.RecomBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Util.FileUtils;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class AddMarkListActivity extends BaseActivity {

    @Bind(R.id.id_title_bar)
    TitleBarView mIdTitleBar;
    @Bind(R.id.id_menu_list)
    ListView mIdMenuList;
    @Bind(R.id.id_mark_list)
    ListView mIdMarkList;
    @Bind(R.id.id_offline)
    TextView mIdOffline;

    /**
     * Both adapters are recreated on each showData and on each category click rather than updated
     * in place.
     */
    private CommonAdapter<RecomBean> mCommonAdapter;
    private CommonAdapter<RecomBean.DataListBean> dataAdapter;

    private ArrayList<RecomBean> mRecommList;
    /**
     * Holds the selected category. The menu adapter highlights any row whose title equals this
     * one's, so categories with equal titles are highlighted together.
     */
    private RecomBean mNowRecomBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mark);
        ButterKnife.bind(this);

        setTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so after a successful download the selection
        // goes back to the first category.
        downFile();
    }

    private void downFile() {
        // When offline only the label changes; lists built earlier stay on screen with their old
        // data.
        if (isNetworkConnected(MyApp.getContext())) {
            mIdOffline.setVisibility(View.GONE);
            File file = MyApp.getContext().getFilesDir();
            String url = "https://www.appmaker.example/download/" + ADSDK.appFlag + "/recomm.txt";
            // The download is saved as fe.tt in the app files directory and replaces the copy from
            // the previous resume.
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(file.getAbsolutePath(), "fe.tt") {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed download only shows the offline label and leaves earlier lists in
                    // place.
                    mIdOffline.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(File response) {
                    mIdOffline.setVisibility(View.GONE);
                    if (response != null) {
                        String str = FileUtils.readFileToString(response);
                        // If this yields null or an empty list, showData does nothing and earlier
                        // lists stay.
                        mRecommList = new ArrayGson().fromJsonList(str, RecomBean.class);
                        showData();
                    }
                }

                @Override
                public void inProgress(float progress, long total) {
                }
            });
        } else {
            mIdOffline.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 内容
     */
    private void showData() {
        if (mRecommList != null && mRecommList.size() > 0) {
            // Sorting before taking index 0 makes the category with the smallest sort value the
            // default selection.
            sortList(mRecommList);
            mNowRecomBean = mRecommList.get(0);
            showDataList(mNowRecomBean.getDataList());
            mCommonAdapter = new CommonAdapter<RecomBean>(AddMarkListActivity.this, R.layout.item_recom_menu, mRecommList) {
                @Override
                protected void convert(ViewHolder holder, final RecomBean recomBean, int position) {
                    TextView tv_recom = holder.getView(R.id.id_name);
                    tv_recom.setText(recomBean.getTitle());
                    // Colours are set in both branches because rows are reused: the selected row
                    // gets white text on the accent colour, and the others get the normal text
                    // colour on white.
                    if (TextUtils.equals(mNowRecomBean.getTitle(), recomBean.getTitle())) {
                        tv_recom.setTextColor(Color.WHITE);
                        tv_recom.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        tv_recom.setTextColor(getResources().getColor(R.color.text_color));
                        tv_recom.setBackgroundColor(Color.WHITE);
                    }
                    tv_recom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // notifyDataSetChanged runs convert again for the visible rows so the
                            // highlight moves, and the entry list is rebuilt for the clicked
                            // category.
                            mNowRecomBean = recomBean;
                            notifyDataSetChanged();
                            showDataList(recomBean.getDataList());
                        }
                    });
                }
            };
            mIdMenuList.setAdapter(mCommonAdapter);
        }
    }

    private void showDataList(List<RecomBean.DataListBean> mList) {
        dataAdapter = new CommonAdapter<RecomBean.DataListBean>(AddMarkListActivity.this, R.layout.item_recom_list, mList) {
            @Override
            protected void convert(ViewHolder holder, final RecomBean.DataListBean dataBean, int position) {
                RoundedImageView img = holder.getView(R.id.id_img);
                final TextView tvName = holder.getView(R.id.id_name);
                TextView tvDetail = holder.getView(R.id.id_detail);
                final TextView tvAdd = holder.getView(R.id.id_add);
                final TextView tvDel = holder.getView(R.id.id_del);
                TextView tvTag = holder.getView(R.id.id_tag);
                // The first character of the name is used as a letter badge, so each entry needs a
                // non-empty name.
                tvTag.setText(dataBean.getName().substring(0, 1));
                if (!TextUtils.isEmpty(dataBean.getImg())) {
                    tvTag.setVisibility(View.GONE);
                    Glide.with(mContext).load(dataBean.getImg()).into(img);
                    // Clears any tint a reused row kept from an entry without an image, so the
                    // loaded picture shows in its own colours.
                    img.setColorFilter(0);
                } else {
                    tvTag.setVisibility(View.VISIBLE);
                    try {
                        // An entry without an image gets a coloured tile behind its letter badge.
                        // A colour string that parseColor rejects is caught, and the tile keeps
                        // whatever tint it had before.
                        img.setColorFilter(Color.parseColor(MyApp.getInstance().getRandomColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvName.setText(dataBean.getName());
                tvDetail.setText(dataBean.getDetail());
                // The entry URL is the key into the bookmark store: a match means the entry is
                // already saved, so the row offers remove instead of add.
                MarkBean bean = MarkBeanSqlUtil.getInstance().searchByID(dataBean.getUrl());
                if (bean == null) {
                    tvAdd.setVisibility(View.VISIBLE);
                    tvDel.setVisibility(View.GONE);
                } else {
                    tvAdd.setVisibility(View.GONE);
                    tvDel.setVisibility(View.VISIBLE);
                }

                tvDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deleting by URL and then swapping the two buttons directly keeps the row
                        // correct without rebuilding the list.
                        MarkBeanSqlUtil.getInstance().delByID(dataBean.getUrl());
                        tvDel.setVisibility(View.GONE);
                        tvAdd.setVisibility(View.VISIBLE);
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The last argument is the count of saved bookmarks taken before this
                        // insert, so with three saved the new one gets 3. It is passed along with
                        // the URL, name, detail, image, an empty string and the current time.
                        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, dataBean.getUrl(), dataBean.getName(), dataBean.getDetail(), dataBean.getImg(), "", TimeUtils.getCurrentTime(), MarkBeanSqlUtil.getInstance().searchAll().size()));
                        tvAdd.setVisibility(View.GONE);
                        tvDel.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        mIdMarkList.setAdapter(dataAdapter);
    }

    private static void sortList(List<RecomBean> list) {
        // Sorts in ascending order of getSort, so values 3, 1, 2 come out as 1, 2, 3.
        // Collections.sort is stable, so categories with equal values keep their downloaded order.
        Collections.sort(list, new Comparator<RecomBean>() {
            @Override
            public int compare(RecomBean object1, RecomBean object2) {
                if (object1.getSort() > object2.getSort()) {
                    return 1;
                } else if (object1.getSort() == object2.getSort()) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return true:有网络连接 false:无网络连接
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when no network is active; otherwise it reports
        // whether the active network is available.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    private void setTitle() {
        // Only the back button does anything, and it closes the screen; menu and title clicks are
        // ignored.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }
}
