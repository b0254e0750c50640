package ren.yale.android.cachewebviewlib;

import android.content.Context;

/** Stand-in for CacheWebView's interceptor settings (not the original library). */
public class WebViewCacheInterceptor {

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
