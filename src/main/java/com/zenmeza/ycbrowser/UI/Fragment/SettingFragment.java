/*
 * Builds the settings screen: it inflates the layout, caches its rows and wires each one to an
 * action. The terms and privacy rows open pages under ADSDK.HOST in WebViewActivity. The update
 * row opens the app-store page, the question row composes a feedback mail, and the share row
 * offers a share chooser. The exit button and the two SDK entries go through this class's own
 * onClick, which dispatches by view id; the other rows use MyNameDetailView item listeners set up
 * in setClick. Status-bar padding, the version lookup and every intent depend on mContext, so
 * mContext must be set before onCreateView runs.
 */
package com.zenmeza.ycbrowser.UI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.AD.MyApp;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.WebViewActivity;
import com.zenmeza.ycbrowser.Util.LayoutDialogUtil;
import com.zenmeza.ycbrowser.Util.LogUtil;
import com.zenmeza.ycbrowser.Util.PhoneUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.zenmeza.ycbrowser.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG ="SettingFragment";
    /**
     * Set only in onAttach, so it stays null until the fragment is attached.
     */
    private Activity mActivity;
    private Context mContext;


    LinearLayout mIdRemain;

    MyNameDetailView mIdBtQuetion;
    MyNameDetailView mIdBtUpdate;
    MyNameDetailView mIdBtShare;
    MyNameDetailView mIdServer;
    MyNameDetailView mIdPrivate;
    TextView mIdBtExit;
    LinearLayout mIdGdtLayout;

    View mIdServerLine;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;


    /**
     * Shared by the two web-page rows; each click overwrites it before starting the activity.
     */
    private Intent mIntent;

    /**
     * Every intent and dialog here uses the context passed in this constructor, or without one the
     * attached activity.
     */
    public SettingFragment(Context context) {
        this.mContext=context;
    }
    public SettingFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // A fragment the system re-creates through the no-argument constructor takes the
        // attaching activity as its context.
        if (mContext == null) {
            mContext = activity;
        }
    }

    /**
     * Returns null if called before onAttach.
     */
    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned root itself.
        View view = inflater.inflate(R.layout.fragment_setting, null);

        mIdRemain = view.findViewById(R.id.id_remain);
        mIdGdtLayout = view.findViewById(R.id.id_gdt_layout);

        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = view.findViewById(R.id.id_bt_update);
        mIdBtShare = view.findViewById(R.id.id_bt_share);
        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);
        mIdBtExit = view.findViewById(R.id.id_bt_exit);

        mBtShareList = view.findViewById(R.id.bt_share_list);
        mBtShareSdk = view.findViewById(R.id.bt_share_sdk);
        // These rows and the exit button use this fragment as listener, so their clicks all arrive
        // in onClick below.
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        mIdBtExit.setOnClickListener(this);

        //设置状态栏
        StateBarUtil.setPadding(mContext, mIdRemain);

        // The label is the now_version string followed by versionName, for example the label then
        // "1.2.0". If the lookup fails, getVersion returns "" and only the label shows.
        mIdBtUpdate.setDetail(getString(R.string.now_version) + getVersion());

        setClick();

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is still forwarded to super; the log line carries no value.
        LogUtil.d(TAG, "setUserVisibleHint mName=");
    }

    /**
     * The onChecked callbacks are left empty because these rows act as plain buttons.
     */
    private void setClick() {
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                // WebViewActivity receives the page title and a URL built as ADSDK.HOST plus
                // "/server.html" as extras.
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }
        });

        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                try {
                    // A market: URI carrying this package name. If no app handles it,
                    // startActivity throws, and the catch shows an error toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }
            }
        });

        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                sendMail();
            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View view) {
                shareapk();
            }
        });

    }


    //从后台回来
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The body lists brand, model, Android version and the device identifier from PhoneUtil, then
     * a closing prompt. The subject is the bmd string plus the version. ACTION_SENDTO with a
     * mailto URI limits the choice to mail apps; any failure shows a warning toast.
     */
    private void sendMail() {
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String pbb = this.getString(R.string.pbb) + PhoneUtil.getBrand() //品牌
                    + "\n" + this.getString(R.string.pdn) + PhoneUtil.getModel() //机型
                    + "\n【手机版本】: Android" + PhoneUtil.getSystemVersion()
                    + "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext())
                    + "\n" + this.getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@mail.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.bmd) + this.getVersion());
            data.putExtra(Intent.EXTRA_TEXT, pbb);
            this.startActivity(data);
        } catch (Exception e) {
            ToastUtil.warning(this.getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text store link ending in this package name, letting the user pick the target
     * app in a system chooser.
     */
    private void shareapk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName="+mContext.getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, this.getString(R.string.share_to)));
    }


    /**
     * Returns versionName for this package, or "" when the package lookup throws.
     */
    private String getVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Views whose ids are not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_exit:
                // Only a confirmed answer (isSure true) exits through MyApp; cancelling just
                // closes the dialog.
                LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.bt_share_list:
                // Both SDK entries hand mContext to YYSDK and do nothing more here.
                YYSDK.getInstance().jumpShareList(mContext);
                break;

            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(mContext);
                break;
        }
    }
}
