// Stand-in for the maker's view library callback (com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack):
// hands back a shown dialog and the view inflated into it.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

import android.view.View;

import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;

public interface OnViewBack {
    void result(XDialog xDialog, View view);
}
