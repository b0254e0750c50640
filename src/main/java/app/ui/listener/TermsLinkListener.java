/*
 * Routes clicks on a second link span to SplashActivity.openLink. It passes a fixed string
 * produced by LongCodec from a number that differs from the privacy listener's.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SplashActivity;

import app.codec.LongCodec;
import app.links.LinkConfig;

public class TermsLinkListener implements LinkConfig.ClickCallback {
    public final SplashActivity activity;

    public TermsLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * The tag is ignored; every click opens this listener's own codec-decoded link.
     */
    @Override
    public void onClick(String tag) {
        SplashActivity.openLink(activity, LongCodec.encode(-14889696691814L));
    }
}
