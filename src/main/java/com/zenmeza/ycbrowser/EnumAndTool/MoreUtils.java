/*
 * Builds a bottom menu from the given entries and dispatches the picked one. The history screens
 * open directly, while sharing, the identity switch and page-to-image use the passed web view, and
 * image extraction hands the page address to WebGetPngActivity. Each screen launch goes through
 * start, which adds a new-task flag when the context is not an activity.
 */
package com.zenmeza.ycbrowser.EnumAndTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.webkit.WebView;

import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.Tool.ChoseOneImgActivity;
import com.zenmeza.ycbrowser.Tool.WebGetPngActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.DownHistoryListActivity;
import com.zenmeza.ycbrowser.UI.BaseActivity.WebHistoryListActivity;
import com.zenmeza.ycbrowser.Util.ActivityUtil;
import com.zenmeza.ycbrowser.Util.ImgUtil;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.youyi.yywebviewlibrary.SDK.YYWebView;

import java.io.File;

/**
 * The "more" menu of the home page and the browser. The home page passes no web view, so only
 * the entries that need no page (Down, History, UA) may be given without one.
 */
public class MoreUtils {
    /** Browser identity of a computer; the phone identity is the platform's own (null). */
    public static final String PC_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    private static final MoreUtils ourInstance = new MoreUtils();

    public static MoreUtils getInstance() {
        return ourInstance;
    }

    private MoreUtils() {
    }

    /**
     * The labels are built in the order of moreEnums, so the position the menu reports indexes
     * straight back into that array.
     */
    public void showMoreDialog(final Context context, final YYWebView webView, final MoreEnum... moreEnums) {
        String[] names = new String[moreEnums.length];
        for (int i = 0; i < moreEnums.length; i++) {
            names[i] = moreEnums[i].getName();
        }
        YYSDK.getInstance().showBottomListMenu(context, null, names, new OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                switch (moreEnums[position]) {
                    case Down:
                        ActivityUtil.skipActivity(context, DownHistoryListActivity.class);
                        break;
                    case History:
                        ActivityUtil.skipActivity(context, WebHistoryListActivity.class);
                        break;
                    case Share:
                        share(context, webView.getTitle() + "\n" + webView.getUrl());
                        break;
                    case UA:
                        choseUA(context, webView);
                        break;
                    case Img:
                        Intent intent = new Intent(context, WebGetPngActivity.class);
                        // The page's current address travels as the "url" extra, which
                        // WebGetPngActivity loads as soon as it opens.
                        intent.putExtra("url", webView.getUrl());
                        start(context, intent);
                        break;
                    case ToPng:
                        webToPng(context, webView);
                        break;
                }
            }
        });
    }

    //分享网页标题和网址
    private void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, "分享到"));
    }

    /**
     * Phone or computer identity: the pick is kept for pages opened later, and a given page takes
     * it at once and reloads.
     */
    private void choseUA(final Context context, final YYWebView webView) {
        final String[] items = {"手机模式", "电脑模式"};
        // The current mode is read from the saved user agent: only an exact match with PC_UA
        // counts as computer mode, and anything else shows as phone mode.
        String now = PC_UA.equals(YYWebView.getUserAgent(context)) ? items[1] : items[0];
        YYSDK.getInstance().showBottomListMenu(context, "浏览器标识（当前：" + now + "）", items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                // Position 1 is the computer entry; null stands for the platform's own phone
                // identity, and the same value is both saved and set on the open page.
                String userAgent = position == 1 ? PC_UA : null;
                YYWebView.saveUserAgent(context, userAgent);
                if (webView != null) {
                    webView.getSettings().setUserAgentString(userAgent);
                    // The page is fetched again so the new identity takes effect on it.
                    webView.reload();
                }
                ToastUtil.success("已切换为" + value);
            }
        });
    }

    /**
     * Draws the whole page (the browser allows whole-document drawing) into a PNG in the app's
     * folder and opens it in ChoseOneImgActivity.
     */
    public void webToPng(Context context, WebView webView) {
        int width = webView.getWidth();
        // The height is the larger of the view and the scaled content, so the whole document is
        // captured: content 3000 high at scale 2.0 gives 6000 pixels even if the view is 1800
        // high.
        int height = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * webView.getScale()));
        if (width <= 0 || height <= 0) {
            ToastUtil.warning("网页还没有显示出来！");
            return;
        }
        // ARGB_8888 uses four bytes a pixel, so a 1080 by 6000 capture takes 25,920,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so parts the page leaves transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        String name = TimeUtils.createActionID() + ".png";
        File folder = new File(Environment.getExternalStorageDirectory(), ADSDK.appFlag);
        // The result is not checked: an existing folder is fine, and a failed write shows up as a
        // null path below.
        folder.mkdirs();
        String path = ImgUtil.saveBitmpToFilePng(bitmap, new File(folder, name));
        if (path == null) {
            ToastUtil.err("保存图片失败！");
            return;
        }
        Intent intent = new Intent(context, ChoseOneImgActivity.class);
        intent.putExtra("imgPath", path);
        intent.putExtra("imgName", name);
        start(context, intent);
    }

    private void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
