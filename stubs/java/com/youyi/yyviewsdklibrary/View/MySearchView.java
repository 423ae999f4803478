// Stand-in for the maker's view library search box (com.youyi.yyviewsdklibrary.View.MySearchView):
// a text box that reports every edit, and its text on the search button or the keyboard's search key.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.ycbrowser.R;

public class MySearchView extends LinearLayout {
    private final EditText mEdit;
    private OnTextChangeListener mListener;

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.stub_search_view, this);
        mEdit = findViewById(R.id.stub_search_edit);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySearchView);
        mEdit.setHint(a.getString(R.styleable.MySearchView_sv_hint));
        a.recycle();

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.change(s.toString());
                }
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });
        findViewById(R.id.stub_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (mListener != null) {
            mListener.onclick(mEdit.getText().toString());
        }
    }

    public void setText(String text) {
        mEdit.setText(text);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    public interface OnTextChangeListener {
        void change(String text);

        void onclick(String text);
    }
}
