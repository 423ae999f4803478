// Stand-in for the maker's view library list-menu callback
// (com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener).
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String value);
}
