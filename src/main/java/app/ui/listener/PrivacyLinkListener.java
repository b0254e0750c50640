/*
 * Connects a link span's click callback to the splash screen. Each click passes a fixed string
 * built by LongCodec to SplashActivity.openLink, with the activity as the context.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SplashActivity;

import app.codec.LongCodec;
import app.links.LinkConfig;

public class PrivacyLinkListener implements LinkConfig.ClickCallback {
    public final SplashActivity activity;

    public PrivacyLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The tag is ignored; every click opens the same codec-decoded link from the splash screen.
     */
    @Override
    public void onClick(String tag) {
        SplashActivity.openLink(activity, LongCodec.encode(-14687833228902L));
    }
}
