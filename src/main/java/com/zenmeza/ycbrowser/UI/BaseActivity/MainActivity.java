/*
 * Holds the three pages in one container and shows one at a time. mFragments and mTabs are
 * parallel arrays (0 home, 1 tools, 2 settings), so a tab's index selects its fragment.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.Fragment.HomeFragment;
import com.zenmeza.ycbrowser.UI.Fragment.SettingFragment;
import com.zenmeza.ycbrowser.UI.Fragment.ToolFragment;

/**
 * The app's main window: home, tools and settings, switched from the bottom bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment[] mFragments;
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved fragments are left behind: this window adds its own three each time.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mFragments = new Fragment[]{new HomeFragment(this), new ToolFragment(this), new SettingFragment(this)};
        mTabs = new TextView[]{findViewById(R.id.id_tab_home), findViewById(R.id.id_tab_tool), findViewById(R.id.id_tab_setting)};
        for (int i = 0; i < mFragments.length; i++) {
            // commitNow attaches each fragment hidden right away, so showTab below finds all three
            // already added.
            getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, mFragments[i]).hide(mFragments[i]).commitNow();
            mTabs[i].setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Tabs are matched by identity; the matching index is shown and the rest hidden.
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        for (int i = 0; i < mFragments.length; i++) {
            // The selected flag marks only the active tab, e.g. index 1 selects the tools tab and
            // clears the other two.
            mTabs[i].setSelected(i == index);
            if (i == index) {
                getSupportFragmentManager().beginTransaction().show(mFragments[i]).commitNow();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragments[i]).commitNow();
            }
        }
    }
}
