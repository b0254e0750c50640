/*
 * Lists installed applications in a RecyclerView with a search box. onCreate starts with an empty
 * WhitelistAdapter and then subscribes an Rx chain: InstalledAppsFilter runs on an io thread, and
 * WhitelistListConsumer receives its result on the main thread, or ErrorLogConsumer receives a
 * failure. The subscription is added to disposer. Each text change rebuilds filteredApps from
 * allApps by a case-insensitive label match and installs a new adapter, and the clear button
 * replaces the search text.
 */
package com.daldalia.gamebooster.activity.boost;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.BaseAdActivity;
import app.boost3.AppLabelHelper;
import app.codec.LongCodec;
import app.ui.WhitelistAdapter;
import app.ui2.DividerDecoration;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.gforest.gamebooster.R;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.internal.functions.Functions;

import io.reactivex.rxjava3.internal.observers.LambdaObserver;

import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;

public class BoostWhitelistActivity extends BaseAdActivity {
    /**
     * The search always copies from this list; an empty query copies all of it into filteredApps.
     */
    public List<ApplicationInfo> allApps = new ArrayList();
    public WhitelistAdapter adapter;
    public RecyclerView appList;
    public ImageView clearButton;
    public List<ApplicationInfo> filteredApps = new ArrayList();
    public EditText searchInput;

    @Override
    public ActivityPresenter createAdHolder() {
        return ActivityPresenterFactory.create(LongCodec.encode(-5556732757606L));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a6);
        setTitle((int) R.string.l5);
        this.appList = (RecyclerView) findViewById(R.id.cc);
        this.searchInput = (EditText) findViewById(R.id.ph);
        this.clearButton = (ImageView) findViewById(R.id.eg);
        findViewById(R.id.db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoostWhitelistActivity.this.onBackPressed();
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                BoostWhitelistActivity activity = BoostWhitelistActivity.this;
                String str = editable.toString();
                // Cleared first, so each change filters allApps from scratch rather than narrowing
                // the previous result; deleting a letter therefore widens the matches again.
                activity.filteredApps.clear();
                if (TextUtils.isEmpty(str)) {
                    activity.filteredApps.addAll(activity.allApps);
                } else {
                    for (ApplicationInfo applicationInfo : activity.allApps) {
                        // Both the label and the query are lower-cased, so "Chr" and "chr" match
                        // the same apps; the label is looked up again for every app on every
                        // change.
                        if (AppLabelHelper.getAppLabel(activity, applicationInfo.packageName).toLowerCase().contains(str.toLowerCase())) {
                            activity.filteredApps.add(applicationInfo);
                        }
                    }
                }
                // A new adapter is built on every text change instead of notifying the existing
                // one.
                activity.adapter = new WhitelistAdapter(activity.filteredApps, activity);
                activity.appList.setAdapter(activity.adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text triggers afterTextChanged, so the list is filtered again for
                // the new text.
                BoostWhitelistActivity.this.searchInput.setText(LongCodec.encode(-5518078051942L));
            }
        });
        // Starts with an empty list, so nothing is shown until the background result arrives.
        this.adapter = new WhitelistAdapter(new ArrayList(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerDecoration dividerDecoration = new DividerDecoration(this, R.drawable.df);
        this.appList.addItemDecoration(dividerDecoration);
        this.appList.setLayoutManager(linearLayoutManager);
        this.appList.setAdapter(this.adapter);
        // Load the installed apps in the background and show them on the main thread
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        // ObservableMap applies InstalledAppsFilter to the single TRUE item on the io thread;
        // observeOn moves delivery of its result to the main thread, where the views can be
        // touched.
        Observable mapped = new ObservableMap<>(source, new InstalledAppsFilter(this)).observeOn(AndroidSchedulers.mainThread());
        // The result goes to WhitelistListConsumer and an error to ErrorLogConsumer; completion
        // and subscription have no-op callbacks.
        LambdaObserver observer = new LambdaObserver<>(new WhitelistListConsumer(this), new ErrorLogConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        mapped.subscribe(observer);
        // Added to disposer so this subscription can be disposed together with the activity's
        // other subscriptions.
        this.disposer.add(observer);
        afterCreate();
    }
}
