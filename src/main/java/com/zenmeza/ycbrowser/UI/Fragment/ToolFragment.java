/*
 * Lists every ToolEnum constant in a ListView, one row each with an image, name, detail and start
 * button. Starting the GetZxing tool first asks for camera permission, then scans. The result is
 * passed to ZxingResultActivity through the static DataUtil.ZxingResult field rather than an
 * intent extra. Any other tool opens the activity class given by its constant, sometimes after an
 * ad. mContext is cast to Activity for the status-bar padding, so it must be an Activity.
 */
package com.zenmeza.ycbrowser.UI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.EnumAndTool.ToolEnum;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.ToolActivity.ZxingResultActivity;
import com.zenmeza.ycbrowser.Util.ActivityUtil;
import com.zenmeza.ycbrowser.Util.DataUtil;
import com.zenmeza.ycbrowser.Util.RandomUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

public class ToolFragment extends Fragment {
    private static final String TAG = "DoubleFragment";

    private Context mContext;
    private static final int REQUEST_CODE = 1008;
    TitleBarView mIdTitleBar;
    RelativeLayout mIdHomeMain;
    ListView mIdListview;


    /**
     * Reused for every scan result.
     */
    private Intent mIntent;

    /**
     * The context passed here must be an Activity, because onCreateView casts it.
     */
    public ToolFragment(Context context) {
        this.mContext= context;

    }

    public ToolFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system re-creates through the no-argument constructor takes the
        // attaching activity as its context.
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool, null);
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdHomeMain = view.findViewById(R.id.id_home_main);
        mIdListview = view.findViewById(R.id.id_listview);

        // If mContext is not an Activity, this cast throws ClassCastException. When onAttach
        // supplied it, it is the host activity.
        StateBarUtil.setPadding((Activity) mContext,mIdHomeMain);
        // All three title-bar callbacks are empty, so taps on the bar do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        showListView();

        return view;
    }

    private void showListView() {
        // values() returns the constants in declaration order, which fixes the row order.
        mIdListview.setAdapter(new ToolAdapter(ToolEnum.values()));
    }

    /**
     * Rows are built straight from mList by position, so getItem and getItemId carry no data.
     */
    private class ToolAdapter extends BaseAdapter {
        private ToolEnum[] mList;

        public ToolAdapter(ToolEnum[] list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row's views
            // and listener are rebuilt whenever it scrolls into view.
            View view = View.inflate(mContext, R.layout.item_tool, null);

            RoundedImageView mIdImg = view.findViewById(R.id.id_img);
            TextView mIdName = view.findViewById(R.id.id_name);
            TextView mIdDetail = view.findViewById(R.id.id_detail);
            TextView mIdStart = view.findViewById(R.id.id_start);

            // Declared final so the click listener captures this row's constant.
            final ToolEnum anEnum = mList[position];
            Glide.with(mContext).load(anEnum.getImg()).into(mIdImg);
            mIdName.setText(anEnum.getName());
            mIdDetail.setText(anEnum.getDetail());

            mIdStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enum equals is identity, the same as ==.
                    if (anEnum.equals(ToolEnum.GetZxing)){
                        YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean isOK, String msg) {
                                // Without camera permission there is nothing to scan with.
                                if (!isOK) {
                                    return;
                                }
                                ZxingSdk.getInstance(mContext).startScan(true, new ZxingSdk.OnZxingResultListener() {
                                    @Override
                                    public void result(String msg) {
                                        // The scan result goes into the static
                                        // DataUtil.ZxingResult before the result screen starts, so
                                        // it must be written first.
                                        DataUtil.ZxingResult = msg;
                                        mIntent = new Intent(mContext, ZxingResultActivity.class);
                                        mContext.startActivity(mIntent);
                                    }
                                });
                            }
                        });
                    }else {
                        // When ADSDK.mIsGDT is true, the tool opens at once with no ad.
                        if (ADSDK.mIsGDT) {
                            ActivityUtil.skipActivity(mContext,anEnum.getCls());
                        }else {
                            //随机展示广告
                            int i = RandomUtil.getRandomNum(1, 5);
                            if (i==2) {
                                // isOK is ignored, so the tool opens once the ad reports back,
                                // whether or not the ad succeeded.
                                ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                    @Override
                                    public void result(boolean isOK) {
                                        ActivityUtil.skipActivity(mContext,anEnum.getCls());
                                    }
                                });
                            } else {
                                ActivityUtil.skipActivity(mContext,anEnum.getCls());
                            }
                        }
                    }
                }
            });

            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
