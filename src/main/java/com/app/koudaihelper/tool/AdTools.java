/*
 * Singleton that fills a given container with a WebView loading the given URL; AD_WEB is the only
 * type it handles.
 */
package com.app.koudaihelper.tool;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Puts banners into the ad area. */
public class AdTools {
    public enum AdType {AD_WEB}

    private static final AdTools instance = new AdTools();

    public static AdTools getInstance() {
        return instance;
    }

    public void addAdToView(Context context, String url, ViewGroup layout, AdType type) {
        if (type == AdType.AD_WEB) {
            WebView webView = new WebView(context);
            // Added with MATCH_PARENT on both sides so it takes the whole container; each call
            // adds another WebView rather than replacing an earlier one.
            layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadUrl(url);
        }
    }
}
