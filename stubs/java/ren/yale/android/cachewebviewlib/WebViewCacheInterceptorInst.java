package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Stand-in for CacheWebView's interceptor (not the original library): it caches nothing, so every
 * request is left to the WebView (null) and loadUrl loads the page directly.
 */
public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst instance;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    /**
     * The builder is ignored, so no cache is set up, unlike the library, whose init configures its
     * cache from it.
     */
    public void init(WebViewCacheInterceptor.Builder builder) {
    }

    /**
     * Always null here, so the WebView fetches every request itself; the library can answer from
     * its cache.
     */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
