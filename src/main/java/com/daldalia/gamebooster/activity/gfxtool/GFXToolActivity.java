/*
 * Lets the user pick three graphics options with spinners, then starts the boosting screen. On
 * create, each spinner is restored from AnalyticsTracker's store under its own key, defaulting to
 * position 0. Each later selection writes the chosen position back through a SettingSaveTask run
 * on the tracker's executor. Pressing the button opens GFXBoostingActivity and finishes this
 * screen, and an interstitial ad is shown once setup is done.
 */
package com.daldalia.gamebooster.activity.gfxtool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import app.activities.BaseAdActivity;
import app.boost3.AnalyticsTracker;
import app.boost3.SettingSaveTask;
import app.codec.LongCodec;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.gforest.gamebooster.R;

public class GFXToolActivity extends BaseAdActivity implements View.OnClickListener {
    public Button boostButton;
    public Spinner resolutionSpinner;
    public Spinner qualitySpinner;
    public Spinner antialiasSpinner;

    @Override
    public void onClick(View view) {
        // Only R.id.da, the boost button registered below, does anything; clicks from other views
        // fall through.
        int id = view.getId();
        if (id == R.id.da) {
            Intent intent = new Intent(this, GFXBoostingActivity.class);
            // REORDER_TO_FRONT brings an existing GFXBoostingActivity in the task to the front
            // instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            // The tool screen closes so it is not left beneath the boosting screen.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        setTitle(R.string.ea);

        boostButton = findViewById(R.id.da);
        resolutionSpinner = findViewById(R.id.qn);
        qualitySpinner = findViewById(R.id.qk);
        antialiasSpinner = findViewById(R.id.ql);

        boostButton.setOnClickListener(this);

        // Each spinner follows the same steps: prepare(0) on the tracker, then store.getInt with
        // its key and 0 as the default, so an option that was never saved starts at the first
        // item. The key must match the one written by that spinner's listener below, or saved
        // choices will not come back.
        AnalyticsTracker resolutionTracker = AnalyticsTracker.getInstance();
        String resolutionKey = LongCodec.encode(-12196752197222L);
        resolutionTracker.prepare(0);
        resolutionSpinner.setSelection(resolutionTracker.store.getInt(resolutionKey, 0));
        AnalyticsTracker qualityTracker = AnalyticsTracker.getInstance();
        String qualityKey = LongCodec.encode(-12261176706662L);
        qualityTracker.prepare(0);
        qualitySpinner.setSelection(qualityTracker.store.getInt(qualityKey, 0));
        AnalyticsTracker antialiasTracker = AnalyticsTracker.getInstance();
        String antialiasKey = LongCodec.encode(-12295536445030L);
        antialiasTracker.prepare(0);
        antialiasSpinner.setSelection(antialiasTracker.store.getInt(antialiasKey, 0));

        // Listeners are attached only after the saved positions are restored. Each one passes the
        // new position i, with the same key and the 0 used when reading, to a task on the
        // tracker's executor.
        resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.executor.execute(new SettingSaveTask(tracker, 0, LongCodec.encode(-12196752197222L), i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.executor.execute(new SettingSaveTask(tracker, 0, LongCodec.encode(-12261176706662L), i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        antialiasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                tracker.executor.execute(new SettingSaveTask(tracker, 0, LongCodec.encode(-12295536445030L), i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        showInterstitialAd();
    }

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-12505989842534L));
    }
}
