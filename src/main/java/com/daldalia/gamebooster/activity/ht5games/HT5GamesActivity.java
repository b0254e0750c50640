/*
 * Hosts a web game in a WebView whose page and resource loads all pass through the cache library's
 * WebViewCacheInterceptorInst. The URL and title come from the launching intent, with a fallback
 * pair if reading them throws. The WebView's cache and history are cleared and JavaScript is
 * enabled before the page loads, and then an interstitial ad is shown.
 */
package com.daldalia.gamebooster.activity.ht5games;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.activities.BaseAdActivity;
import app.codec.LongCodec;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.gforest.gamebooster.R;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class HT5GamesActivity extends BaseAdActivity {

    public WebView webView;


    /**
     * onCreate replaces this with the intent extra or the fallback, so it holds only until then.
     */
    public String gameUrl = LongCodec.encode(-12540349580902L);

    static {
        LongCodec.encode(-12785162716774L);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        try {
            setTitle(R.string.e3);
            gameUrl = getIntent().getStringExtra(LongCodec.encode(-12587594221158L));
        } catch (Exception e) {
            setTitle(R.string.e8);
            gameUrl = LongCodec.encode(-12630543894118L);
        }

        webView = findViewById(R.id.us);
        webView.setWebViewClient(new WebViewClient(){

            // Both overloads of each callback are overridden because older Android versions call
            // the String forms and newer ones call the WebResourceRequest forms. A null response
            // from the interceptor lets the WebView fetch the resource itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WebViewCacheInterceptorInst.getInstance()
                        .loadUrl(webView,request.getUrl().toString());
                // Returning true tells the WebView not to navigate on its own, since the
                // interceptor has already loaded the URL into it.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView,url);
                return true;
            }
        });
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(gameUrl);

        showInterstitialAd();
    }

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-12750802978406L));
    }
}
