/*
 * Entry screen with two modes, chosen by a stored first-launch flag. On first launch it picks an
 * app language from the system locale and shows an agreement view whose text gets clickable
 * privacy and terms links; it proceeds only after the checkbox is ticked and the flag is cleared.
 * On later launches it fades in the logo, title and container and posts a delayed SplashRunnable.
 * In both modes it loads app data off the main thread, starts a remote-config fetch that feeds an
 * AdModel, and loads NativeLib; navigation to MainActivity here goes through navigateToMain, gated
 * by canNavigate.
 */
package com.daldalia.gamebooster.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LanguageUtils;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.db.AppDatabase;
import com.daldalia.gamebooster.db.AppInfoDao;
import com.aldenex.util.NativeLib;

import ads.AdModel;
import ads.AdModelCallback;
import app.codec.LongCodec;
import core.AppContextHolder;
import app.activities.BaseActivity;
import app.errors.ErrorCodes;
import app.animation.AlphaAnimatorBuilder;
import app.animation.AnimationManager;
import app.links.LinkConfig;
import app.links.LinkSpan;
import app.links.LinkTouchMovement;
import app.ui.listener.AdLoadCallback;
import app.ui.listener.PrivacyLinkListener;
import app.ui.listener.SplashAnimationCallback;
import app.ui.listener.SplashRunnable;
import app.ui.listener.TermsLinkListener;
import remoteconfig.FetchCompleteListener;
import remoteconfig.RemoteConfigManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashActivity extends BaseActivity {

    public AppCompatCheckBox agreeCheckBox;
    public Button continueButton;
    public ViewGroup contentContainer;
    public LinearLayout splashContainer;
    public ImageView logoImage;
    public TextView titleText;
    public LinearLayout containerLayout;
    public TextView linkText;
    public LottieAnimationView animationView;
    /**
     * Holds the data-loading subscription so that onDestroy can dispose it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Filled in onCreate from AppDatabase only if it is still null.
     */
    public AppInfoDao appInfoDao;
    /**
     * Mirrors the stored first-launch flag; the continue button clears it once the user agrees.
     */
    public boolean isFirstLaunch = true;
    /**
     * navigateToMain ignores calls while this is false, and once the splash is finishing.
     */
    public boolean canNavigate = false;

    /**
     * Calling finish after startActivity removes the splash from the back stack. Because
     * isFinishing then returns true, any later call does nothing, so MainActivity is started at
     * most once.
     */
    public static void navigateToMain(SplashActivity activity) {
        if (activity.canNavigate && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    /**
     * Opens url with an intent whose action comes from LongCodec. When no activity handles it, a
     * long toast is shown and the stack trace is logged.
     */
    public static void openLink(SplashActivity activity, String url) {
        try {
            activity.startActivity(new Intent(LongCodec.encode(-15125919893094L), Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.ho), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        logoImage = findViewById(R.id.ir);
        containerLayout = findViewById(de.mateware.snacky.R.id.container);
        titleText = findViewById(R.id.q3);
        agreeCheckBox = findViewById(R.id.e4);
        linkText = findViewById(R.id.s8);
        continueButton = findViewById(R.id.r1);
        contentContainer = findViewById(R.id.n5);
        splashContainer = findViewById(R.id.a7);
        animationView = findViewById(R.id.kh);
        // Defaults to true when the key is absent, so a fresh install takes the first-launch path.
        isFirstLaunch = AppContextHolder.getInstance(this).storage.decodeBool(LongCodec.encode(-27662929430118L), true);

        if (isFirstLaunch) {
            Locale currentLocale = LanguageUtils.getAppliedLanguage();
            // The target language is chosen from the system locale, while the currently applied
            // locale decides whether a change is needed.
            Locale systemLocale = LanguageUtils.getSystemLanguage();

            Locale firstLocale = new Locale(LongCodec.encode(-15241884010086L), LongCodec.encode(-15254768911974L));
            Locale secondLocale = new Locale(LongCodec.encode(-15259063879270L), LongCodec.encode(-15271948781158L));
            Locale thirdLocale = new Locale(LongCodec.encode(-15276243748454L), LongCodec.encode(-15289128650342L));
            Locale fourthLocale = new Locale(LongCodec.encode(-15293423617638L), LongCodec.encode(-15310603486822L));
            Locale fifthLocale = new Locale(LongCodec.encode(-15314898454118L), LongCodec.encode(-15327783356006L));
            Locale sixthLocale = new Locale(LongCodec.encode(-15332078323302L), LongCodec.encode(-15344963225190L));
            Locale seventhLocale = new Locale(LongCodec.encode(-15349258192486L), LongCodec.encode(-15362143094374L));
            Locale eighthLocale = new Locale(LongCodec.encode(-15366438061670L), LongCodec.encode(-15379322963558L));
            Locale ninthLocale = new Locale(LongCodec.encode(-15383617930854L), LongCodec.encode(-15396502832742L));
            Locale tenthLocale = new Locale(LongCodec.encode(-15400797800038L), LongCodec.encode(-15413682701926L));
            Locale eleventhLocale = new Locale(LongCodec.encode(-15417977669222L), LongCodec.encode(-15430862571110L));
            Locale chineseVariantLocale = new Locale(LongCodec.encode(-15435157538406L), LongCodec.encode(-15448042440294L));

            // Locale.US is the fallback when no branch below matches the system language.
            Locale targetLocale = Locale.US;
            if (systemLocale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
                targetLocale = Locale.GERMAN;
            } else if (systemLocale.getLanguage().equals(firstLocale.getLanguage())) {
                targetLocale = firstLocale;
            } else if (systemLocale.getLanguage().equals(Locale.FRANCE.getLanguage())) {
                targetLocale = Locale.FRANCE;
            } else if (systemLocale.getLanguage().equals(Locale.ITALY.getLanguage())) {
                targetLocale = Locale.ITALY;
            } else if (systemLocale.getLanguage().equals(thirdLocale.getLanguage())) {
                targetLocale = thirdLocale;
            } else if (systemLocale.getLanguage().equals(Locale.JAPAN.getLanguage())) {
                targetLocale = Locale.JAPAN;
            } else if (systemLocale.getLanguage().equals(Locale.KOREA.getLanguage())) {
                targetLocale = Locale.KOREA;
            } else if (systemLocale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                // Chinese is split by country: Taiwan, or the country of chineseVariantLocale,
                // maps to Traditional Chinese and any other country to Simplified. For example,
                // zh_TW gives TRADITIONAL_CHINESE and zh_CN gives SIMPLIFIED_CHINESE.
                if (systemLocale.getCountry().equals(Locale.TAIWAN.getCountry()) || systemLocale.getCountry().equals(chineseVariantLocale.getCountry())) {
                    targetLocale = Locale.TRADITIONAL_CHINESE;
                } else {
                    targetLocale = Locale.SIMPLIFIED_CHINESE;
                }
            } else if (systemLocale.getLanguage().equals(secondLocale.getLanguage())) {
                targetLocale = secondLocale;
            } else if (systemLocale.getLanguage().equals(fourthLocale.getLanguage())) {
                targetLocale = fourthLocale;
            } else if (systemLocale.getLanguage().equals(fifthLocale.getLanguage())) {
                targetLocale = fifthLocale;
            } else if (systemLocale.getLanguage().equals(sixthLocale.getLanguage())) {
                targetLocale = sixthLocale;
            } else if (systemLocale.getLanguage().equals(seventhLocale.getLanguage())) {
                targetLocale = seventhLocale;
            } else if (systemLocale.getLanguage().equals(eighthLocale.getLanguage())) {
                targetLocale = eighthLocale;
            } else if (systemLocale.getLanguage().equals(ninthLocale.getLanguage())) {
                targetLocale = ninthLocale;
            } else if (systemLocale.getLanguage().equals(tenthLocale.getLanguage())) {
                targetLocale = tenthLocale;
            } else if (systemLocale.getLanguage().equals(eleventhLocale.getLanguage())) {
                targetLocale = eleventhLocale;
            }

            // Only language codes are compared. A current zh_CN against a target zh_TW therefore
            // counts as equal, and nothing is applied.
            if (currentLocale == null || !currentLocale.getLanguage().equals(targetLocale.getLanguage())) {
                LanguageUtils.applyLanguage(targetLocale);
            }

            // On first launch the agreement view replaces the animated content.
            contentContainer.setVisibility(View.GONE);
            splashContainer.setVisibility(View.VISIBLE);

            ArrayList<LinkConfig> linkConfigs = new ArrayList<>();
            // Two entries, privacy and terms, each keyed by its string-resource text and given the
            // same normal color.
            LinkConfig privacyLink = new LinkConfig(getString(R.string.ab));
            privacyLink.normalColor = ContextCompat.getColor(this, R.color.az);
            privacyLink.clickCallback = new PrivacyLinkListener(this);
            linkConfigs.add(privacyLink);

            LinkConfig termsLink = new LinkConfig(getString(R.string.a_));
            termsLink.normalColor = ContextCompat.getColor(this, R.color.az);
            termsLink.clickCallback = new TermsLinkListener(this);
            linkConfigs.add(termsLink);

            // Turn the link entries into clickable spans on the agreement text
            ArrayList<LinkConfig> allLinks = new ArrayList<>();
            Context context = linkText.getContext();
            CharSequence text = linkText.getText();
            // Two entries are always added above, so this check only fails if that list changes.
            if (linkConfigs.isEmpty()) {
                throw new IllegalArgumentException("link list is empty");
            }
            allLinks.addAll(linkConfigs);

            // Replace pattern links with one link per match
            int size = allLinks.size();
            // The index advances only when nothing is removed. Removing a pattern entry shifts the
            // next one into the same slot, and size shrinks so the per-match copies appended at
            // the end are never revisited. Example: [A(pattern), B] with two matches becomes [A,
            // B, M1, M2], then [B, M1, M2] with size 1, and checking B ends the loop.
            int index = 0;
            while (index < size) {
                if (allLinks.get(index).pattern != null) {
                    LinkConfig patternLink = allLinks.get(index);
                    Pattern pattern = patternLink.pattern;
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(text);
                        while (matcher.find()) {
                            // Each match gets a copy of the pattern entry whose text is the
                            // matched substring.
                            LinkConfig matchLink = new LinkConfig(patternLink);
                            matchLink.setText(text.subSequence(matcher.start(), matcher.end()).toString());
                            allLinks.add(matchLink);
                        }
                    }
                    allLinks.remove(index);
                    size--;
                    continue;
                }
                index++;
            }

            if (allLinks.size() != 0) {
                int linkCount = allLinks.size();
                for (int linkIndex = 0; linkIndex < linkCount; linkIndex++) {
                    LinkConfig link = allLinks.get(linkIndex);
                    // A link prefix or label suffix is written both into the text and into the
                    // entry, so the span search below looks for the longer string. For example,
                    // text "Terms" with label "(x)" becomes "Terms (x)".
                    if (link.link != null) {
                        String shown = link.link + " " + link.text;
                        text = TextUtils.replace(text, new String[]{link.text}, new String[]{shown});
                        allLinks.get(linkIndex).setText(shown);
                    }
                    if (link.label != null) {
                        String shown = link.text + " " + link.label;
                        text = TextUtils.replace(text, new String[]{link.text}, new String[]{shown});
                        allLinks.get(linkIndex).setText(shown);
                    }
                }

                // Created on the first pass of the loop; allLinks is non-empty here, so it is set
                // before setText uses it.
                SpannableString spannable = null;
                for (LinkConfig link : allLinks) {
                    if (spannable == null) {
                        spannable = SpannableString.valueOf(text);
                    }
                    // Pattern.quote makes the link text match literally, so characters such as '.'
                    // or '(' are not read as regex syntax; every occurrence is visited.
                    Pattern pattern = Pattern.compile(Pattern.quote(link.text));
                    Matcher matcher = pattern.matcher(text);
                    while (matcher.find()) {
                        int start = matcher.start();
                        if (start >= 0) {
                            String shownText = link.text;
                            if (shownText != null) {
                                int end = shownText.length() + start;
                                LinkSpan[] existingSpans = spannable.getSpans(start, end, LinkSpan.class);
                                // A range with no link span yet gets the new span at once, and the
                                // search moves to the next occurrence.
                                if (existingSpans.length == 0) {
                                    // Exclusive at both ends, so typing at either
                                    // edge does not extend the link.
                                    spannable.setSpan(new LinkSpan(context, link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    continue;
                                }
                                // Only replace spans lying fully inside the new range
                                boolean canAdd = true;
                                for (LinkSpan span : existingSpans) {
                                    int spanStart = spannable.getSpanStart(span);
                                    int spanEnd = spannable.getSpanEnd(span);
                                    // Example: an existing span at 5–10 is removed for a new match
                                    // at 3–12. A new match at 6–8 fails this test instead, so
                                    // canAdd turns false and no span is added.
                                    if (start <= spanStart && end >= spanEnd) {
                                        spannable.removeSpan(span);
                                    } else {
                                        canAdd = false;
                                        break;
                                    }
                                }
                                if (canAdd) {
                                    spannable.setSpan(new LinkSpan(context, link), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                }
                linkText.setText(spannable);
                MovementMethod movementMethod = linkText.getMovementMethod();
                // The LinkTouchMovement is installed only when the view lacks one and allows
                // clickable links; the single shared instance is created on first need and then
                // reused.
                if ((movementMethod == null || !(movementMethod instanceof LinkTouchMovement)) && linkText.getLinksClickable()) {
                    if (LinkTouchMovement.instance == null) {
                        LinkTouchMovement.instance = new LinkTouchMovement();
                    }
                    linkText.setMovementMethod(LinkTouchMovement.instance);
                }
            }

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving is blocked until the box is checked; otherwise a short toast
                    // is shown.
                    if (agreeCheckBox.isChecked()) {
                        // The flag is saved as false before navigating, so later launches take the
                        // animated path even if canNavigate holds navigation back now.
                        AppContextHolder.getInstance(SplashActivity.this).storage.encode(LongCodec.encode(-27662929430118L), false);
                        isFirstLaunch = false;
                        navigateToMain(SplashActivity.this);
                        return;
                    }
                    // Reached only while the box is unchecked.
                    Toast.makeText(SplashActivity.this, getString(R.string.ij), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            contentContainer.setVisibility(View.VISIBLE);
            splashContainer.setVisibility(View.GONE);

            // SplashRunnable fires about 5 seconds later, after the 3-second fades started below
            // have run.
            titleText.postDelayed(new SplashRunnable(this), 5000);

            animationView.playAnimation();

            logoImage.setVisibility(View.INVISIBLE);
            // The title starts fully transparent, matching the 0 start of its fade.
            titleText.setAlpha(0.0f);
            AlphaAnimatorBuilder alphaBuilder = AnimationManager.with(logoImage);
            alphaBuilder.alpha(0.0f, 1.0f);
            AnimationManager animManager = alphaBuilder.manager;
            animManager.duration = 3000L;
            // Only the logo's fade carries SplashAnimationCallback; the title and container fades
            // use the same 3000 ms duration with no callback.
            animManager.callback = new SplashAnimationCallback(this);
            alphaBuilder.start();

            alphaBuilder = AnimationManager.with(titleText);
            alphaBuilder.alpha(0.0f, 1.0f);
            alphaBuilder.manager.duration = 3000L;
            alphaBuilder.start();

            alphaBuilder = AnimationManager.with(containerLayout);
            alphaBuilder.alpha(0.0f, 1.0f);
            alphaBuilder.manager.duration = 3000L;
            alphaBuilder.start();
        }

        if (appInfoDao == null) {
            appInfoDao = AppDatabase.getInstance(this).getAppInfoDao();
        }

        // Runs in both modes: SplashAppLoader works on an io thread, its result reaches
        // SplashListConsumer on the main thread, and errors go to SplashErrorLogger. The
        // subscription is added to disposables so onDestroy can cancel it.
        disposables.add(Observable.just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .map(new SplashAppLoader(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SplashListConsumer(this), new SplashErrorLogger(this)));

        AdModel adModel = new AdModel(new AdLoadCallback(this));
        // A shared RemoteConfigManager is created on first use. The fetch completes
        // asynchronously, and FetchCompleteListener then gets the manager plus an AdModelCallback
        // wrapping the AdModel.
        if (RemoteConfigManager.instance == null) {
            RemoteConfigManager.instance = new RemoteConfigManager();
        }
        RemoteConfigManager configManager = RemoteConfigManager.instance;
        AdModelCallback callback = new AdModelCallback(adModel);
        int level = ErrorCodes.level;
        configManager.remoteConfig.fetch().addOnCompleteListener(new FetchCompleteListener(configManager, callback));
        NativeLib.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is looked up on every resume and skipped if the layout has none.
        View rootView = findViewById(R.id.or);
        if (rootView != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // The background is picked by the parity of the current time in milliseconds: an even
            // value such as 1000 gives c0, an odd value such as 1001 gives c1.
            rootView.setBackgroundResource(currentTimeMillis % 2 == 0 ? R.drawable.c0 : R.drawable.c1);
        }
    }

    @Override
    public void onDestroy() {
        if (this.disposables != null) {
            // Disposing before super.onDestroy keeps the data load from delivering results to a
            // destroyed activity.
            this.disposables.dispose();
        }
        super.onDestroy();
    }
}
