package com.zenmeza.ycbrowser.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class LayoutDialogUtil {

    /**
     * Shows the layout in a dialog across the bottom of the screen and returns it, so the caller
     * can look up its views.
     */
    public static Dialog createBottomDailog(Context context, int layoutId, boolean cancelOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Asks title/msg and reports the sure button as true; the cancel button, back key or a touch
     * outside (when allowed) report false.
     *
     * @param cancelable    back key closes the dialog
     * @param msgCenter     centre the message (long addresses read better left-aligned)
     * @param cancelOutside a touch outside closes the dialog
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean msgCenter, boolean cancelOutside,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.result(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.result(false);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        View message = dialog.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            ((TextView) message).setGravity(msgCenter ? Gravity.CENTER : Gravity.START);
        }
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }
}
