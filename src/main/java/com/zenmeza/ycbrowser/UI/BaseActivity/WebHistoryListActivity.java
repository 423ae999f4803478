/*
 * Lists the stored browsing history, and each row opens the page, copies its URL or deletes the
 * entry. Typing in the search view filters the full list by name or URL into a new list that is
 * handed to the adapter. Deleting a row removes it from the shown list, from the database and from
 * the full list, so clearing the search later does not bring it back. Resuming the screen, or
 * clearing all history from the title bar menu, reloads everything from the database and builds a
 * new adapter.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.ycbrowser.AD.MyApp;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.WebBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebHistoryListActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    MySearchView mIdSearchView;
    ListView mIdListview;

    /**
     * The full history as last loaded. The adapter's list is either this same object, when no
     * search text is set, or a filtered copy of it.
     */
    private List<WebBean> mWebBeanList;

    private MyAdater mMyAdater;
    private String mSearcName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_web);

        initView();
        setTitle();
        setEdit();
    }

    private void setEdit() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String newText) {
                mSearcName = newText;
                // With empty text the adapter gets the full list object itself. The delete handler
                // checks for that shared object so it does not remove an item twice.
                if(TextUtils.isEmpty(mSearcName)){
                    mMyAdater.setData(mWebBeanList);
                }else{
                    List<WebBean> matches = new ArrayList<>();
                    for(WebBean bean : mWebBeanList){
                        // A plain substring test that is case-sensitive. An entry matches if
                        // either its name or its URL contains the text.
                        if(bean.getWebName().contains(mSearcName)||bean.getDonwUrl().contains(mSearcName)){
                            matches.add(bean);
                        }
                    }
                    mMyAdater.setData(matches);
                }
            }

            @Override
            public void onclick(String newText) {

            }
        });
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                //清空历史记录
                WebBeanSqlUtil.getInstance().delAll();
                showListView();
            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }


    private void showListView() {
        // A new adapter shows the full list. Text left in the search view is not applied again
        // until it changes.
        mWebBeanList = WebBeanSqlUtil.getInstance().searchAll();
        if (mWebBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        mMyAdater = new MyAdater(mWebBeanList);
        mIdListview.setAdapter(mMyAdater);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdSearchView = findViewById(R.id.id_search_view);
        mIdListview = findViewById(R.id.id_listview);
    }


    private class MyAdater extends BaseAdapter {
        private List<WebBean> mList;

        public MyAdater(List<WebBean> list) {
            mList = list;
        }

        public void setData(List<WebBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = View.inflate(WebHistoryListActivity.this, R.layout.item_web, null);
            TextView name = row.findViewById(R.id.id_name);
            TextView detail = row.findViewById(R.id.id_detail);
            TextView time = row.findViewById(R.id.id_time);
            ImageView copy = row.findViewById(R.id.id_copy);
            ImageView del = row.findViewById(R.id.id_del);

            LinearLayout layout = row.findViewById(R.id.id_main_layout);

            final WebBean webBean = mList.get(position);
            name.setText(webBean.getWebName());
            detail.setText(webBean.getDonwUrl());
            time.setText(webBean.getTime());
            // Opens the entry in FastWebViewActivity with its title and URL. The start goes
            // through the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK
            // is needed.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyApp.getInstance(), FastWebViewActivity.class);
                    intent.putExtra("title", webBean.getWebName());
                    intent.putExtra("url",webBean.getDonwUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyApp.getContext().startActivity(intent);
                }
            });
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCopyText(WebHistoryListActivity.this,webBean.getDonwUrl());
                    ToastUtil.success("复制成功！");
                }
            });
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position belongs to the shown (possibly filtered) list
                    WebBean removed = mList.remove(position);
                    WebBeanSqlUtil.getInstance().delByID(removed.getWebID());
                    // Example: with a filter on, the row is removed from the filtered copy above
                    // and then from the full list here. Without a filter both names point to the
                    // same list, so the single removal above is enough.
                    if (mList != mWebBeanList) {
                        mWebBeanList.remove(removed);
                    }
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }

    /**
     * Puts the text on the system clipboard as plain text. Any failure is only printed, so the
     * success toast shown by the caller appears anyway.
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
            return;
        }
        File file = new File(path);
        Uri imageUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果是7.0以上的系统使用该方法
            imageUri = FileProvider.getUriForFile(MyApp.getContext(),
                    MyApp.getContext().getPackageName() + ".fileprovider",
                    new File(path));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);//添加分享内容
        shareIntent.setType("*/*");//设置分享内容的类型
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(shareIntent, "分享到");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getContext().startActivity(chooser);
    }
    
}
