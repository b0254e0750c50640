/*
 * Shows a titled waiting screen, then after a delay from RandomUtils.randomBetween(4000, 5000)
 * milliseconds opens CommonResultActivity and finishes itself. The Runnable posted on the shared
 * handler is the only way this screen leaves on its own: back presses are swallowed, and onDestroy
 * clears the handler.
 */
package com.daldalia.gamebooster.activity.gfxtool;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.activities.BaseAdActivity;
import app.codec.LongCodec;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;
import app.utils.RandomUtils;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.activity.CommonResultActivity;

public class GFXBoostingActivity extends BaseAdActivity {
    /**
     * Built on the main thread when the activity is constructed, so the posted Runnable also runs
     * on the main thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);


        TextView tvTitle = findViewById(R.id.u2);
        tvTitle.setText(R.string.ea);


        int time = RandomUtils.randomBetween(4000, 5000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonResultActivity.launch(context, LongCodec.encode(-12093672982118L), LongCodec.encode(-12158097491558L));
                finish();
            }
        }, time);
    }



    /** A screen destroyed before the delay ends opens no result; a recreated one waits anew. */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // settingsStore comes from the base class and may be null, so resume is only called once
        // it has been set.
        if (settingsStore != null) {
            settingsStore.resume();
        }
    }

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-12162392458854L));
    }



}
