// Stand-in for the maker's view library dialog (com.youyi.yyviewsdklibrary.Dialog.core.XDialog):
// a plain framework Dialog, handed to callers so they can dismiss it.
package com.youyi.yyviewsdklibrary.Dialog.core;

import android.app.Dialog;
import android.content.Context;

public class XDialog extends Dialog {
    public XDialog(Context context) {
        super(context);
    }
}
