/*
 * Displays the scanned text from the static DataUtil.ZxingResult, which must be set before this
 * screen opens, because the value is read only once in onCreate. The copy button puts the
 * displayed text on the clipboard and confirms with a toast.
 */
package com.zenmeza.ycbrowser.UI.ToolActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.DataUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the text just scanned (DataUtil.ZxingResult) and copies it.
 */
public class ZxingResultActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    TextView mIdResult;
    TextView mIdCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_result);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdResult = findViewById(R.id.id_result);
        mIdCopy = findViewById(R.id.id_copy);
        StateBarUtil.immersive(this);
        // Pushes the title bar below the transparent status bar set up by the line above.
        StateBarUtil.setPadding(this, mIdTitleBar);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
        // Later changes to DataUtil.ZxingResult are not picked up by an open screen.
        mIdResult.setText(DataUtil.ZxingResult);
        mIdCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the copy button is registered with this listener.
        if (v.getId() == R.id.id_copy) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies what the text view shows, so the clipboard gets the same text the user sees.
            cm.setText(mIdResult.getText().toString());
            ToastUtil.success("已复制到剪切板！");
        }
    }
}
