/*
 * Shows the saved download records as a list, each row with a type icon, name and path plus open,
 * share and delete actions. The list is rebuilt from DownBeanSqlUtil.searchAll() in onResume, so
 * it reflects records added elsewhere whenever the screen returns. The title bar's menu button
 * deletes every record and rebuilds the list the same way. A row delete removes the record from
 * the database and from mDownBeanList, the list passed to the adapter, then notifies the adapter.
 * Sharing hands the file to the system chooser, wrapping the path through FileProvider on Android
 * 7.0 and later.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.AD.MyApp;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.DownBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Util.MyIntent;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.List;

/**
 * 下载记录界面
 */
public class DownHistoryListActivity extends BaseActivity {


    /**
     * Bound in initView; onCreate calls initView before setTitle, which needs mIdTitleBar.
     */
    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    ListView mIdListview;
    /**
     * Replaced on each showListView call with a fresh query result; row delete handlers remove
     * entries from it by position.
     */
    private List<DownBean> mDownBeanList;
    /**
     * A new adapter is created and set on every refresh rather than the old one being reused.
     */
    private CommonAdapter<DownBean> mCommonAdapter;


    /*******************************基本重写方法**********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_list);
        initView();
        setTitle();
    }

    /*****************页面恢复时***************/
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here, and later
        // resumes pick up downloads recorded while this screen was in the background.
        showListView();  //刷新listView
    }

    /*******************************用户列表值方法**********************************/
    //设置TitleBar
    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // Clears every download record, then rebuilds the list so the empty view shows.
                DownBeanSqlUtil.getInstance().delAll();
                showListView();
            }
        });
    }

    //显示列表
    private void showListView() {
        // The result is used at once through size(), so searchAll is expected to return a list
        // rather than null. mIdEmpty is shown only when there are no rows; with 2 rows it is
        // hidden.
        mDownBeanList = DownBeanSqlUtil.getInstance().searchAll();
        if (mDownBeanList.size() > 0) mIdEmpty.setVisibility(View.GONE);
        else mIdEmpty.setVisibility(View.VISIBLE);

        mCommonAdapter = new CommonAdapter<DownBean>(DownHistoryListActivity.this, R.layout.item_down, mDownBeanList) {
            @Override
            protected void convert(ViewHolder holder, final DownBean downBean, final int position) {
                ImageView idImg = holder.getView(R.id.id_img);  //图标
                TextView idName = holder.getView(R.id.id_name);  //名字
                TextView idDetail = holder.getView(R.id.id_detail); //详情
                TextView idOpen = holder.getView(R.id.id_open);  //打开
                ImageView idShare = holder.getView(R.id.id_share);  //分享
                ImageView idDel = holder.getView(R.id.id_del);  //删除

                // The icon is picked from the file extension in the stored path, and the full path
                // also serves as the detail line.
                setImg(downBean.getDownPath(), idImg);
                idName.setText(downBean.getDownName());
                idDetail.setText(downBean.getDownPath());

                idOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyIntent.openFile(downBean.getDownPath());
                    }
                });
                idShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(downBean.getDownPath());
                    }
                });
                idDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row leaves the database and the list, at the position captured
                        // when the row was bound.
                        DownBeanSqlUtil.getInstance().delByID(downBean.getDownID());
                        mDownBeanList.remove(position);
                        notifyDataSetChanged();  //更新
                    }
                });
            }
        };
        mIdListview.setAdapter(mCommonAdapter);
    }

    //分享功能
    private void share(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }
        File file = new File(path);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0 及以上通过 FileProvider 获取文件 Uri
            uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A wildcard MIME type lets any app that accepts shared streams appear, whatever kind of
        // file this is.
        intent.setType("*/*");
        // NEW_TASK is needed because startActivity is called on the application context rather
        // than this activity; the flag is set on both the inner intent and the chooser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);
    }

    //根据后缀名，设置图标
    private void setImg(String path, ImageView view) {
        // The extension is the text after the last dot, so "/sdcard/a.b/song.mp3" gives "mp3". A
        // path with no dot yields the whole path, which falls to the generic icon. Matching is
        // case-sensitive, so "PHOTO.JPG" also gets the generic icon.
        String[] split = path.split("\\.");
        String hz = split[split.length - 1];
        int withImg = 0;
        if (hz.equals("txt")) withImg = R.drawable.file_txt;
        else if (hz.equals("jpg") | hz.equals("png") | hz.equals("jpeg") | hz.equals("gif") | hz.equals("bmp")) {
            withImg = R.drawable.file_photo;
        } else if (hz.equals("pdf")) withImg = R.drawable.file_pdf;
        else if (hz.equals("doc")) withImg = R.drawable.file_word;
        else if (hz.equals("xls")) withImg = R.drawable.file_excel;
        else if (hz.equals("zip") | hz.equals("rar")) withImg = R.drawable.file_zip;
        else if (hz.equals("mp3")) withImg = R.drawable.file_music;
        else if (hz.equals("mp4") | hz.equals("rmvb") | hz.equals("avi")) withImg = R.drawable.file_video;
        else if (hz.equals("apk")) withImg = R.drawable.file_apk;
        else withImg = R.drawable.file;
        // Glide loads the chosen drawable resource id into the row's ImageView.
        Glide.with(DownHistoryListActivity.this).load(withImg).into(view);
    }

    //初始化View
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdListview = findViewById(R.id.id_listview);
    }

}
