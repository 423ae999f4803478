// Stand-in for the maker's permission library callback (com.youyi.yypermissionlibrary.SDK.OnPerListener).
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean success, String msg);
}
