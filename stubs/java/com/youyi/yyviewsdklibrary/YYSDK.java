// Stand-in for the maker's view library entry point (com.youyi.yyviewsdklibrary.YYSDK): plain
// framework dialogs for the list menu, the attached layout, the colour picker, the full-size
// picture and the two pages on shared information and outside libraries.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.zenmeza.ycbrowser.R;

public class YYSDK {
    private static final YYSDK sInstance = new YYSDK();

    public static YYSDK getInstance() {
        return sInstance;
    }

    public void showBottomListMenu(Context context, String title, final String[] items, final OnSelectListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelect(which, items[which]);
                    }
                })
                .show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Shows layoutId in a dialog placed just under anchor, then hands the dialog and its view to
     * onViewBack.
     */
    public void showDefineAttachBottom(Context context, View anchor, boolean cancelOutside, int layoutId, OnViewBack onViewBack) {
        XDialog dialog = new XDialog(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        params.y = location[1] + anchor.getHeight();
        dialog.getWindow().setAttributes(params);
        dialog.show();
        onViewBack.result(dialog, view);
    }

    /**
     * Lets the user mix a colour with red, green and blue sliders, starting from current. The
     * result is "#RRGGBB"; cancelling hands back false and current.
     */
    public void choseColor(Context context, final String current, String title, final OnColorListener listener) {
        int start;
        try {
            start = Color.parseColor(current);
        } catch (Exception e) {
            start = Color.BLACK;
        }
        final View swatch = new View(context);
        swatch.setBackgroundColor(start | 0xFF000000);
        final SeekBar[] bars = new SeekBar[3];
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 24, 48, 0);
        box.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] channels = {Color.red(start), Color.green(start), Color.blue(start)};
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(channels[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    swatch.setBackgroundColor(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            box.addView(bars[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(title != null ? title : context.getString(R.string.stub_chose_color))
                .setView(box)
                .setPositiveButton(R.string.stub_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true, String.format("#%02X%02X%02X", bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
                    }
                })
                .setNegativeButton(R.string.stub_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, current);
                    }
                })
                .show();
    }

    /**
     * Shows the picture at path full screen, starting from what imageView shows; a tap closes it.
     */
    public void showBigImg(Context context, ImageView imageView, String path, boolean flag) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(context);
        big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        big.setImageDrawable(imageView.getDrawable());
        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(big);
        Glide.with(context).load(path).into(big);
        dialog.show();
    }

    public void jumpShareList(Context context) {
        showPage(context, R.string.stub_share_list_title, R.array.stub_share_list);
    }

    public void jumpShareSDK(Context context) {
        showPage(context, R.string.stub_share_sdk_title, R.array.stub_share_sdk);
    }

    private void showPage(Context context, int title, int items) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, null)
                .setPositiveButton(R.string.stub_sure, null)
                .show();
    }

    public interface OnColorListener {
        void result(boolean success, String rgb);
    }
}
