/*
 * WebView client that logs page start, page finish and each URL-loading decision under the tag
 * "kestrel" while keeping WebViewClient's default behaviour.
 */
package app.log2;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LoggingWebViewClient extends WebViewClient {

    @Override
    public final void onPageFinished(WebView view, String str) {
        super.onPageFinished(view, str);
        Log.d("kestrel", "onPageFinished");
    }

    @Override
    public final void onPageStarted(WebView view, String str, Bitmap bitmap) {
        super.onPageStarted(view, str, bitmap);
        Log.d("kestrel", "onPageStarted");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.d("kestrel", "shouldOverrideUrlLoading");
        // Returning the superclass result leaves WebView's default loading decision unchanged;
        // only the log line is added.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
