/*
 * Result screen shown after an operation. The static launch helpers put a result type and up to
 * four text values into Intent extras, and onCreate reads them back under the same keys. onCreate
 * compares the type, ignoring case, against five fixed strings and fills the title, subtitle and
 * detail views for the one that matches, hiding views whose text is empty. It then plays a
 * one-shot animation. One result type treats the hint extra as a package name, shows that app's
 * label and icon, and keeps the name so the open button can launch it.
 */
package com.daldalia.gamebooster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gforest.gamebooster.R;

import app.activities.BaseAdActivity;
import app.boost3.AppLabelHelper;
import app.codec.LongCodec;
import app.ui.listener.ResultAnimationListener;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import toast.ToastHelper;

public class CommonResultActivity extends BaseAdActivity implements View.OnClickListener {
    // Decoded at class initialisation; the results are not used.
    static {
        LongCodec.encode(-8060698691174L);
        LongCodec.encode(-8112238298726L);
        LongCodec.encode(-8176662808166L);
        LongCodec.encode(-8223907448422L);
        LongCodec.encode(-8288331957862L);
        LongCodec.encode(-8348461500006L);
        LongCodec.encode(-8391411172966L);
        LongCodec.encode(-8434360845926L);
        LongCodec.encode(-8481605486182L);
        LongCodec.encode(-8528850126438L);
        LongCodec.encode(-8580389733990L);
        LongCodec.encode(-8636224308838L);
    }

    /**
     * Set only by the package branch of onCreate and read by onClick when building the launch
     * intent.
     */
    public String targetPackage;

    public ImageView icon;
    public Button openAppButton;

    public TextView appLabel;
    public LinearLayout appInfoLayout;

    public ImageView backButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView primaryDetail;
    public TextView secondaryDetail;
    public TextView tertiaryDetail;
    public TextView hintText;
    public ViewGroup container;
    public LottieAnimationView animationView;

    @Override
    public ActivityPresenter createAdHolder() {
        // The ad holder comes from the factory, keyed by a fixed string.
        return ActivityPresenterFactory.create(LongCodec.encode(-8026338952806L));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);

        // These lookups must follow setContentView, because findViewById searches the layout it
        // inflated.
        icon = findViewById(R.id.ir);
        openAppButton = findViewById(R.id.dk);
        appLabel = findViewById(R.id.t6);
        appInfoLayout = findViewById(R.id.jh);
        backButton = findViewById(R.id.db);
        titleText = findViewById(R.id.u2);
        subtitleText = findViewById(R.id.tz);
        primaryDetail = findViewById(R.id.td);
        secondaryDetail = findViewById(R.id.tr);
        tertiaryDetail = findViewById(R.id.u3);
        hintText = findViewById(R.id.te);
        animationView = findViewById(R.id.kh);

        openAppButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        container = findViewById(R.id.oh);
        container.setVisibility(View.VISIBLE);

        String resultType = LongCodec.encode(-7390683792998L);
        String hintMessage = LongCodec.encode(-7394978760294L);
        String titleMessage = null;
        String subtitleMessage = null;
        String detailMessage = null;
        String supplementMessage = null;
        String finalMessage = null;

        // Each extra is read in its own try block, so an exception on the first read does not skip
        // the second.
        try {
            resultType = getIntent().getStringExtra(LongCodec.encode(-7399273727590L));
        } catch (Exception unused) {
        }
        try {
            hintMessage = getIntent().getStringExtra(LongCodec.encode(-7446518367846L));
        } catch (Exception unused) {
        }

        // Resource i9 serves as the hint for the package and fourth branches; both reload the same
        // resource.
        String hintValue = getString(R.string.i9);

        // First branch: the hint shows in primaryDetail, and the detail, supplement and final
        // extras show in hintText, secondaryDetail and tertiaryDetail. Each view is hidden when
        // its text is null or empty. For example, launchWithExtras(ctx, type, "a", null, "b", "")
        // leaves primaryDetail and secondaryDetail visible and hides hintText and tertiaryDetail.
        if (resultType.equalsIgnoreCase(LongCodec.encode(-7493763008102L))) {
            titleMessage = getString(R.string.b0);
            subtitleMessage = getString(R.string.cb);

            titleText.setText(titleMessage);
            subtitleText.setText(subtitleMessage);

            // These keys match the ones launchWithExtras writes, so a screen opened through launch
            // gets null here and those views are hidden.
            detailMessage = getIntent().getStringExtra(LongCodec.encode(-6948302161510L));
            supplementMessage = getIntent().getStringExtra(LongCodec.encode(-6999841769062L));
            finalMessage = getIntent().getStringExtra(LongCodec.encode(-7055676343910L));

            primaryDetail.setVisibility(TextUtils.isEmpty(hintMessage) ? View.GONE : View.VISIBLE);
            primaryDetail.setText(hintMessage);

            hintText.setVisibility(TextUtils.isEmpty(detailMessage) ? View.GONE : View.VISIBLE);
            hintText.setText(detailMessage);

            secondaryDetail.setVisibility(TextUtils.isEmpty(supplementMessage) ? View.GONE : View.VISIBLE);
            secondaryDetail.setText(supplementMessage);

            tertiaryDetail.setVisibility(TextUtils.isEmpty(finalMessage) ? View.GONE : View.VISIBLE);
            tertiaryDetail.setText(finalMessage);
        } else if (resultType.equalsIgnoreCase(LongCodec.encode(-7695626471014L))) {
            titleMessage = getString(R.string.d5);
            subtitleMessage = getString(R.string.cb);

            titleText.setText(titleMessage);
            subtitleText.setText(subtitleMessage);

            if (!TextUtils.isEmpty(hintMessage)) {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(hintMessage);
            } else {
                hintText.setVisibility(View.GONE);
            }
        } else if (resultType.equalsIgnoreCase(LongCodec.encode(-11556802070118L))) {
            titleMessage = getString(R.string.e5);
            subtitleMessage = getString(R.string.cb);
            targetPackage = hintMessage;

            appInfoLayout.setVisibility(View.VISIBLE);

            String appName = AppLabelHelper.getAppLabel(context, targetPackage);
            Drawable appIcon = AppLabelHelper.getAppIcon(context, targetPackage);

            appLabel.setText(appName);
            icon.setImageDrawable(appIcon);
            titleText.setText(titleMessage);
            subtitleText.setText(subtitleMessage);

            // In this branch hintText is always shown, with the i9 text, whatever the intent
            // carried.
            hintValue = getString(R.string.i9);

            hintText.setVisibility(View.VISIBLE);
            hintText.setText(hintValue);

        } else if (resultType.equalsIgnoreCase(LongCodec.encode(-12093672982118L))) {
            titleMessage = getString(R.string.ea);
            subtitleMessage = getString(R.string.cb);
            hintValue = getString(R.string.i9);

            titleText.setText(titleMessage);
            subtitleText.setText(subtitleMessage);

            // The visibility here depends on the i9 resource text, not on any intent extra.
            if (!TextUtils.isEmpty(hintValue)) {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(hintValue);
            } else {
                hintText.setVisibility(View.GONE);
            }
        } else if (resultType.equalsIgnoreCase(LongCodec.encode(-7876015097446L))) {
            titleMessage = getString(R.string.f7);
            titleText.setText(titleMessage);
            subtitleText.setText(hintMessage);

            detailMessage = getIntent().getStringExtra(LongCodec.encode(-6948302161510L));
            supplementMessage = getIntent().getStringExtra(LongCodec.encode(-6999841769062L));

            primaryDetail.setVisibility(TextUtils.isEmpty(detailMessage) ? View.GONE : View.VISIBLE);
            primaryDetail.setText(detailMessage);

            hintText.setVisibility(TextUtils.isEmpty(supplementMessage) ? View.GONE : View.VISIBLE);
            hintText.setText(supplementMessage);
        }

        // Runs after whichever branch matched, and also when none did; in that case the views keep
        // their layout defaults.
        onFinishing();

        animationView.setAnimation(LongCodec.encode(-7102920984166L));
        // A repeat count of 0 plays the animation once with no repeats.
        animationView.setRepeatCount(0);
        animationView.playAnimation();
        animationView.addAnimatorListener(new ResultAnimationListener(this));
    }

    @Override
    public void onClick(View view) {
        // The back button calls onBackPressed; the open button tries to launch targetPackage; any
        // other id does nothing.
        int id = view.getId();
        if (id != R.id.db) {
            if (id == R.id.dk) {
                LongCodec.encode(-7197410264678L);

                try {
                    getIntent().getStringExtra(LongCodec.encode(-7201705231974L));
                } catch (Exception unused) {
                }

                PackageManager pm = getPackageManager();
                Intent launchIntent = pm.getLaunchIntentForPackage(targetPackage);

                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity, for example when it is not installed; the toast covers that case.
                if (launchIntent != null) {
                    String category = LongCodec.encode(-7248949872230L);
                    launchIntent.addCategory(category);
                    startActivity(launchIntent);
                    // Finishing here removes this screen from the back stack, so returning from
                    // the launched app does not show it again.
                    finish();
                } else {
                    ToastHelper.show(this, getResources().getText(R.string.ae), true);
                }
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Writes only the type and hint extras, so onCreate reads null for the other three keys.
     */
    public static void launch(final Context context,
                              final String result_type, final String hintInfo) {
        Intent launchIntent = new Intent(context, CommonResultActivity.class);

        launchIntent.putExtra(LongCodec.encode(-7399273727590L), result_type);
        launchIntent.putExtra(LongCodec.encode(-7446518367846L), hintInfo);
        context.startActivity(launchIntent);
    }


    /**
     * Writes all five extras; hintMessage goes under the same key that launch uses for hintInfo.
     */
    public static void launchWithExtras(final Context context,
                                        final String result_type,
                                        final String hintMessage, final String detailMessage, final String supplementMessage, final String finalMessage) {
        Intent launchIntent = new Intent(context, CommonResultActivity.class);

        launchIntent.putExtra(LongCodec.encode(-7399273727590L), result_type);

        launchIntent.putExtra(LongCodec.encode(-7446518367846L), hintMessage);
        launchIntent.putExtra(LongCodec.encode(-6948302161510L), detailMessage);
        launchIntent.putExtra(LongCodec.encode(-6999841769062L), supplementMessage);
        launchIntent.putExtra(LongCodec.encode(-7055676343910L), finalMessage);

        context.startActivity(launchIntent);
    }
}
