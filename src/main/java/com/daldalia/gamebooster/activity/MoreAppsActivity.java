/*
 * Lists other apps from the stored more-apps list in a vertical RecyclerView with row dividers and
 * a back control, and asks for an interstitial ad once the list is set up. The adapter gets the
 * stored list, while moreAppItems holds a separate copy of the same items.
 */
package com.daldalia.gamebooster.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.db.MyDB;
import com.daldalia.gamebooster.model.MoreAppItem;

import app.ui.MoreAppAdapter;
import app.activities.BaseAdActivity;
import app.codec.LongCodec;
import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsActivity extends BaseAdActivity {
    /**
     * Cleared and refilled from the stored list in onCreate.
     */
    public List<MoreAppItem> moreAppItems = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.decode(-14228271728230L));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.af);
        setTitle(R.string.gm);
        this.recyclerView = findViewById(R.id.cc);
        // The back control behaves like the system back button.
        findViewById(R.id.db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreAppsActivity.this.onBackPressed();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Vertical, so the dividers go between rows.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.df);
        // Without the divider drawable the screen cannot start; the exception stops onCreate.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider.setDrawable(drawable);
        this.recyclerView.addItemDecoration(divider);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<MoreAppItem> dataList = MyDB.getMoreApps().getDataList();
        this.moreAppItems.clear();
        this.moreAppItems.addAll(dataList);
        // The adapter receives the stored list itself, not moreAppItems.
        this.recyclerView.setAdapter(new MoreAppAdapter(dataList, this));
        // Called last, after the list is bound.
        showInterstitialAd();
    }
}
