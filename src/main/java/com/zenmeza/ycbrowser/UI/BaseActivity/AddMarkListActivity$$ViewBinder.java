/*
 * Attaches the activity's title bar, two lists and offline label to its fields by view id, and
 * clears them again. bind looks up each view in source and casts it to the field's type. A missing
 * id makes findRequiredView fail at once with the quoted field name instead of leaving a null
 * field.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenmeza.ycbrowser.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class AddMarkListActivity$$ViewBinder<T extends AddMarkListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_title_bar, "field 'mIdTitleBar'");
        target.mIdTitleBar = finder.castView(view, R.id.id_title_bar, "field 'mIdTitleBar'");
        view = finder.findRequiredView(source, R.id.id_menu_list, "field 'mIdMenuList'");
        target.mIdMenuList = finder.castView(view, R.id.id_menu_list, "field 'mIdMenuList'");
        view = finder.findRequiredView(source, R.id.id_mark_list, "field 'mIdMarkList'");
        target.mIdMarkList = finder.castView(view, R.id.id_mark_list, "field 'mIdMarkList'");
        view = finder.findRequiredView(source, R.id.id_offline, "field 'mIdOffline'");
        target.mIdOffline = finder.castView(view, R.id.id_offline, "field 'mIdOffline'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references lets the views be released once the activity is done with
        // them.
        target.mIdTitleBar = null;
        target.mIdMenuList = null;
        target.mIdMarkList = null;
        target.mIdOffline = null;
    }
}
