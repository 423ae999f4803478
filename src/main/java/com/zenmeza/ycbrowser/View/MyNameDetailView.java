/*
 * A settings row that inflates its own layout into itself. It reads the nameText attribute once in
 * the constructor, while the detail text is set later through setDetail. setOnItemClickListener
 * turns a tap anywhere on the row into onItemClick.
 */
package com.zenmeza.ycbrowser.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.ycbrowser.R;

/**
 * A settings row: the name (layout attribute app:nameText) on the left, a detail text on the
 * right. Taps on the row go to the item listener.
 */
public class MyNameDetailView extends LinearLayout {

    private TextView mDetail;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is attached to this view, so the findViewById calls below find its children.
        inflate(context, R.layout.view_name_detail, this);
        TextView name = findViewById(R.id.name_detail_name);
        mDetail = findViewById(R.id.name_detail_detail);
        // Only the nameText attribute is read here; the TypedArray is recycled right after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
        name.setText(typedArray.getString(R.styleable.MyNameDetailView_nameText));
        typedArray.recycle();
    }

    /**
     * Can be called again at any time to replace the right-hand text.
     */
    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        // Replaces any earlier click listener on the row; the listener is called without a null
        // check, so pass a non-null one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
    }

    public interface onItemClickListener {
        void onChecked(boolean isChecked);

        void onItemClick(View view);
    }
}
