package com.elviza.story.util;

import android.webkit.WebView;

public class WebViewUtil {

    /**
     * Shows an HTML fragment with its images fitted to the screen width. type 1 also hides the
     * scroll bars (the picture-book page).
     */
    public static void initRichTextWebview(WebView webview, String html, int type) {
        if (type == 1) {
            webview.setVerticalScrollBarEnabled(false);
            webview.setHorizontalScrollBarEnabled(false);
        }
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:8px;word-wrap:break-word;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        webview.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
