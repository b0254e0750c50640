/*
 * Checks that HT5GamesActivity loads the URL from its intent extra into its WebView with
 * JavaScript enabled and sets the R.id.u2 text to R.string.e3. It also checks that the
 * WebViewClient keeps followed links inside the same WebView.
 */
package com.daldalia.gamebooster.activity.ht5games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldalia.gamebooster.AppTestRunner;
import com.gforest.gamebooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.codec.LongCodec;

@RunWith(AppTestRunner.class)
public class HT5GamesActivityTest {

    @Test
    public void loadsTheGameUrl_andLinksInTheSameWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HT5GamesActivity.class)
                .putExtra(LongCodec.decode(-12587594221158L), "http://127.0.0.1:8080/index.html");
        HT5GamesActivity activity = Robolectric.buildActivity(HT5GamesActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.us);

        assertEquals(activity.getString(R.string.e3), ((TextView) activity.findViewById(R.id.u2)).getText().toString());
        assertEquals("http://127.0.0.1:8080/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The client returns true and the link then becomes the last loaded URL, so the client
        // loads the link into this WebView itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8080/next"));
        assertEquals("http://127.0.0.1:8080/next", shadowOf(webView).getLastLoadedUrl());
    }
}
