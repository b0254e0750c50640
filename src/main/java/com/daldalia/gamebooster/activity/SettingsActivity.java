/*
 * Settings screen that restores five switches from AppContextHolder and its storage, wires each
 * switch to its own listener, and preselects the language spinner from the applied locale. Taps on
 * the share, feedback, upgrade and whitelist rows go through onClick. Depending on the row, it
 * sends a share or email intent, shows the rating dialog, or opens BoostWhitelistActivity.
 * onResume shows the banner only while a stored flag is true, clears that flag on every resume,
 * and hides the update and upgrade rows for premium users. The ad presenter for this screen comes
 * from createAdHolder.
 */
package com.daldalia.gamebooster.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.blankj.utilcode.util.LanguageUtils;
import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.boost.BoostWhitelistActivity;
import com.daldalia.gamebooster.db.MyDB;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import app.activities.BaseAdActivity;
import app.codec.LongCodec;
import core.AppContextHolder;
import app.ui.listener.LanguageSpinnerListener;
import app.ui.listener.AccelSwitchListener;
import app.ui.listener.FloatSwitchListener;
import app.ui.listener.SoundSwitchListener;
import app.ui.listener.TipsSwitchListener;
import app.ui.listener.ToggleSwitchListener;
import app.errors.ErrorCodes;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import toast.ToastHelper;
import ui.ScreenSetup;

import java.util.Locale;

public class SettingsActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Switch views bound in onCreate; each gets its stored state first and its listener
     * afterwards.
     */
    public SwitchButton toggleSwitch;
    public SwitchButton soundSwitch;
    public SwitchButton floatSwitch;
    public SwitchButton accelSwitch;
    public SwitchButton tipsSwitch;
    public Spinner languageSpinner;
    /**
     * Row containers that onClick tells apart by view id.
     */
    public ViewGroup shareContainer;
    public ViewGroup feedbackContainer;
    public ViewGroup upgradeContainer;
    public ViewGroup whitelistContainer;
    /**
     * Visibility of updateView and bannerView is decided on every onResume, not in onCreate.
     */
    public View updateView;
    public View bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        setTitle(R.string.jk);
        
        toggleSwitch = findViewById(R.id.u8);
        soundSwitch = findViewById(R.id.hk);
        floatSwitch = findViewById(R.id.ci);
        accelSwitch = findViewById(R.id.n4);
        tipsSwitch = findViewById(R.id.o5);
        LinearLayout layout = findViewById(R.id.jg);
        languageSpinner = findViewById(R.id.qm);
        shareContainer = findViewById(R.id.q0);
        feedbackContainer = findViewById(R.id.gt);
        upgradeContainer = findViewById(R.id.o6);
        whitelistContainer = findViewById(R.id.uu);
        updateView = findViewById(R.id.o7);
        bannerView = findViewById(R.id.uv);
        
        // States are restored before any listener is attached below, so loading stored values does
        // not reach the listeners.
        toggleSwitch.setChecked(AppContextHolder.getInstance(this).isToggleOn());
        // Sound and float switches default to false when their key is absent; the tips switch
        // defaults to true.
        soundSwitch.setChecked(AppContextHolder.getInstance(this).storage.decodeBool(LongCodec.encode(-23952077686374L), false));
        floatSwitch.setChecked(AppContextHolder.getInstance(this).storage.decodeBool(LongCodec.encode(-27327921981030L), false));
        accelSwitch.setChecked(AppContextHolder.getInstance(this).isAccelerationOn());
        tipsSwitch.setChecked(AppContextHolder.getInstance(this).storage.decodeBool(LongCodec.encode(-24428819056230L), true));
        
        shareContainer.setOnClickListener(this);
        feedbackContainer.setOnClickListener(this);
        upgradeContainer.setOnClickListener(this);
        whitelistContainer.setOnClickListener(this);
        
        toggleSwitch.setOnCheckedChangeListener(new ToggleSwitchListener(this));
        soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
        floatSwitch.setOnCheckedChangeListener(new FloatSwitchListener(this));
        accelSwitch.setOnCheckedChangeListener(new AccelSwitchListener(this));
        tipsSwitch.setOnCheckedChangeListener(new TipsSwitchListener(this));
        
        // The listener is removed while the saved position is restored and attached only after
        // setSelection, so restoring the position is not handled as a user choice.
        languageSpinner.setOnItemSelectedListener(null);
        Locale currentLocale = LanguageUtils.getAppliedLanguage();
        // Stays 0 when no language is applied or when none of the branches below matches.
        int languageIndex = 0;

        // Reference locales built from LongCodec strings; only their language parts are compared
        // below.
        Locale option2Locale = new Locale(LongCodec.encode(-14455904994918L), LongCodec.encode(-14468789896806L));
        Locale option17Locale = new Locale(LongCodec.encode(-14473084864102L), LongCodec.encode(-14485969765990L));
        Locale option9Locale = new Locale(LongCodec.encode(-14490264733286L), LongCodec.encode(-14503149635174L));
        Locale option3Locale = new Locale(LongCodec.encode(-14507444602470L), LongCodec.encode(-14524624471654L));
        Locale option5Locale = new Locale(LongCodec.encode(-14528919438950L), LongCodec.encode(-14541804340838L));
        Locale option8Locale = new Locale(LongCodec.encode(-14546099308134L), LongCodec.encode(-14558984210022L));
        Locale option10Locale = new Locale(LongCodec.encode(-14563279177318L), LongCodec.encode(-14576164079206L));
        Locale option11Locale = new Locale(LongCodec.encode(-14580459046502L), LongCodec.encode(-14593343948390L));
        Locale option16Locale = new Locale(LongCodec.encode(-14597638915686L), LongCodec.encode(-14610523817574L));
        Locale option18Locale = new Locale(LongCodec.encode(-14614818784870L), LongCodec.encode(-14627703686758L));
        Locale option7Locale = new Locale(LongCodec.encode(-14631998654054L), LongCodec.encode(-14644883555942L));
        // Each branch compares only the language code and maps it to a fixed spinner position.
        // Reordering the spinner entries needs matching changes to these numbers.
        if (currentLocale != null) {
            if (currentLocale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
                languageIndex = 1;
            } else if (currentLocale.getLanguage().equals(option2Locale.getLanguage())) {
                languageIndex = 2;
            } else if (currentLocale.getLanguage().equals(option3Locale.getLanguage())) {
                languageIndex = 3;
            } else if (currentLocale.getLanguage().equals(Locale.FRANCE.getLanguage())) {
                languageIndex = 4;
            } else if (currentLocale.getLanguage().equals(option5Locale.getLanguage())) {
                languageIndex = 5;
            } else if (currentLocale.getLanguage().equals(Locale.ITALY.getLanguage())) {
                languageIndex = 6;
            } else if (currentLocale.getLanguage().equals(option7Locale.getLanguage())) {
                languageIndex = 7;
            } else if (currentLocale.getLanguage().equals(option8Locale.getLanguage())) {
                languageIndex = 8;
            } else if (currentLocale.getLanguage().equals(option9Locale.getLanguage())) {
                languageIndex = 9;
            } else if (currentLocale.getLanguage().equals(option10Locale.getLanguage())) {
                languageIndex = 10;
            } else if (currentLocale.getLanguage().equals(option11Locale.getLanguage())) {
                languageIndex = 11;
            } else if (currentLocale.getLanguage().equals(Locale.JAPAN.getLanguage())) {
                languageIndex = 12;
            } else if (currentLocale.getLanguage().equals(Locale.KOREA.getLanguage())) {
                languageIndex = 13;
            } else if (currentLocale.getLanguage().equals(Locale.CHINA.getLanguage())) {
                languageIndex = 14;
                // Chinese is the one language split by country. Any Chinese locale first gets 14
                // and is raised to 15 only when its country equals Locale.TRADITIONAL_CHINESE's,
                // so zh_TW gives 15 and zh_CN stays at 14.
                if (currentLocale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry())) {
                    languageIndex = 15;
                }
            } else if (currentLocale.getLanguage().equals(option16Locale.getLanguage())) {
                languageIndex = 16;
            } else if (currentLocale.getLanguage().equals(option17Locale.getLanguage())) {
                languageIndex = 17;
            } else if (currentLocale.getLanguage().equals(option18Locale.getLanguage())) {
                languageIndex = 18;
            }
        }
        // Runs while no listener is attached, as set up above.
        languageSpinner.setSelection(languageIndex);
        languageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));
        
        ScreenSetup.apply(this);

        showInterstitialAd();
    }
    
    @Override
    public void onClick(View v) {
        // Only the four rows registered in onCreate send clicks here.
        switch (v.getId()) {
            case R.id.o6:
                // The upgrade row opens the rating dialog.
                showRatingDialog();
                break;
            case R.id.q0:
                String string = getString(de.mateware.snacky.R.string.app_name);
                String shareText = getString(R.string.jm);

                // Plain-text share with the app name as subject. If no app can take it, the
                // exception is only logged and the user sees nothing.
                Intent intent = new Intent("android.intent.action.SEND");
                try {
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", string);
                    intent.putExtra("android.intent.extra.TEXT", shareText);
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

            case R.id.gt:
                String str;
                String bodySuffix = LongCodec.encode(-14683538261606L);
                // Feedback needs a recipient from the DB config; when it is null or empty, the
                // click does nothing.
                String feedbackRecipient = MyDB.getDbConfig().getEmail();
                if (!TextUtils.isEmpty(feedbackRecipient)) {
                    String[] recipients = {feedbackRecipient};
                    String[] ccRecipients = new String[]{""};
                    Intent emailIntent = new Intent("android.intent.action.SEND");
                    String feedbackSubject = "Feedback on " + getResources().getString(de.mateware.snacky.R.string.app_name);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Version: ");
                    String fullBody = "";
                    try {
                        // On NameNotFoundException the version falls back to fullBody, which is
                        // still empty here. For example, a version name of 2.1 yields "Version:
                        // 2.1", a newline, then bodySuffix.
                        str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.getMessage();
                        int level = ErrorCodes.level;
                        str = fullBody;
                    }
                    fullBody = fullBody + sb.toString() + str + "\n" + bodySuffix;
                    // setDataAndType keeps the mailto: URI and the text/plain type together,
                    // whereas separate setData and setType calls would each clear the other.
                    emailIntent.setDataAndType(Uri.parse("mailto:"), "text/plain");
                    emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
                    emailIntent.putExtra("android.intent.extra.CC", ccRecipients);
                    emailIntent.putExtra("android.intent.extra.SUBJECT", feedbackSubject);
                    emailIntent.putExtra("android.intent.extra.TEXT", fullBody);
                    try {
                        // If no app can take the chooser intent, the catch below shows a toast
                        // instead.
                        startActivity(Intent.createChooser(emailIntent, "Choose Email App"));
                        return;
                    } catch (ActivityNotFoundException e) {
                        ToastHelper.show(this, "Please install an email app.");
                        return;
                    }
                }
                return;
            case R.id.uu:
                // The whitelist row opens the boost whitelist screen.
                startActivityOf(BoostWhitelistActivity.class);
                break;
        }
    }
    

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read with a default of true and then set to false on every resume. The
        // banner therefore shows when the flag is unset or true, and stays hidden on later resumes
        // until the flag is set again.
        boolean isShow = MMKV.defaultMMKV().decodeBool(LongCodec.encode(-23724444419686L), true);
        MMKV.defaultMMKV().encode(LongCodec.encode(-23724444419686L), false);
        if (isShow) {
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        // The update row is hidden for premium users or when getUpdateIndex is negative, e.g. -1;
        // an index of 0 or more shows it.
        if (AppContextHolder.isPremium() || AppContextHolder.getInstance(this).getUpdateIndex() < 0) {
            updateView.setVisibility(View.GONE);
        } else {
            updateView.setVisibility(View.VISIBLE);
        }
        // The upgrade row is only ever hidden here and is never made visible again in this class.
        if (AppContextHolder.isPremium()) {
            upgradeContainer.setVisibility(View.GONE);
        }
    }
    
    public void onOptionEnabled() {
    }

    @Override
    public ActivityPresenter createAdHolder() {
        // Overrides BaseAdActivity's hook; the presenter is built by the factory from a LongCodec
        // key.
        return ActivityPresenterFactory.create(LongCodec.encode(-14649178523238L));
    }

}
