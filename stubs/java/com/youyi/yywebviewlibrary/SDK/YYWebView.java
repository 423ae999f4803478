// Stand-in for the maker's web view (com.youyi.yywebviewlibrary.SDK.YYWebView): a WebView whose
// page, title, download and non-http link events go to one OnWebListener. It keeps the browser
// identity (user agent) the app picks, for every view it sets up afterwards.
package com.youyi.yywebviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YYWebView extends WebView {
    private static final String PREFS = "yywebview";
    private static final String USER_AGENT = "userAgent";

    public YYWebView(Context context) {
        super(context);
    }

    public YYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wires listener to this view's events and loads url. A link that is not http(s) goes to
     * onUrlSchemeBack; when that returns false the link is offered to the apps that can open it.
     */
    public void init(final Activity activity, String url, final OnWebListener listener) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(getUserAgent(activity));
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                if (!listener.onUrlSchemeBack(url)) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onTitleBack(title);
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url);
            }
        });
        loadUrl(url);
    }

    /**
     * Keeps userAgent (null: the platform's own) for the views init() sets up from now on, also
     * after a restart.
     */
    public static void saveUserAgent(Context context, String userAgent) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(USER_AGENT, userAgent).apply();
    }

    public static String getUserAgent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(USER_AGENT, null);
    }

    public void reloadURL(String url) {
        loadUrl(url);
    }

    public void fresh() {
        reload();
    }

    public void onDestroy() {
        stopLoading();
        destroy();
    }

    public interface OnWebListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean onUrlSchemeBack(String url);

        void onDownloadStart(String url);

        void onTitleBack(String title);
    }
}
