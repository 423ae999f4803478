// Stand-in for the maker's view library title bar (com.youyi.yyviewsdklibrary.View.TitleBarView):
// back, title and menu, set from the layout attributes tb_title, tb_menu and tb_back.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.ycbrowser.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.stub_title_bar, this);
        mBack = findViewById(R.id.stub_title_back);
        mTitle = findViewById(R.id.stub_title_text);
        mMenu = findViewById(R.id.stub_title_menu);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        mTitle.setText(a.getString(R.styleable.TitleBarView_tb_title));
        String menu = a.getString(R.styleable.TitleBarView_tb_menu);
        mMenu.setText(menu);
        // An empty menu keeps its place, so the title stays centred.
        mMenu.setVisibility(TextUtils.isEmpty(menu) ? INVISIBLE : VISIBLE);
        mBack.setVisibility(a.getBoolean(R.styleable.TitleBarView_tb_back, true) ? VISIBLE : INVISIBLE);
        a.recycle();

        mBack.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mMenu.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mBack) {
            mListener.onBackClick(v);
        } else if (v == mMenu) {
            mListener.onMenuClick(v);
        } else {
            mListener.onTitleClick(v);
        }
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onMenuClick(View v);

        void onTitleClick(View v);
    }
}
