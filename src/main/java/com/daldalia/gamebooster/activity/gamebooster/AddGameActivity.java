/*
 * Lets the user search and pick from the installed apps that are not system apps. onCreate wires
 * the views and starts a load: an io-thread observable runs InstalledAppsLoader, and its sorted
 * list reaches AppListConsumer on the main thread, which fills allApps and sets the first adapter.
 * Each edit of the search field rebuilds filteredApps from allApps and replaces the adapter. A
 * query typed before the load finishes is matched against an empty allApps.
 */
package com.daldalia.gamebooster.activity.gamebooster;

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
import app.codec.LongCodec;
import app.ui.AppListAdapter;
import app.ui2.DividerDecoration;

import app.ads.ActivityPresenter;
import app.ads.ActivityPresenterFactory;

import com.gforest.gamebooster.R;
import com.daldalia.gamebooster.db.AppInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddGameActivity extends BaseAdActivity {

    public RecyclerView listView;
    public EditText searchInput;
    public ImageView suggestionButton;
    /**
     * Holds every loaded app and is the source that each search filters. It is written only by
     * AppListConsumer, on the main thread.
     */
    public List<AppInfo> allApps = new ArrayList<>();
    /**
     * Holds the current search result; it is cleared and refilled on every text change.
     */
    public List<AppInfo> filteredApps = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a2);
        setTitle(R.string.a4);
        listView = (RecyclerView) findViewById(R.id.cc);
        searchInput = (EditText) findViewById(R.id.ph);
        suggestionButton = (ImageView) findViewById(R.id.eg);

        // View R.id.db works as a back button.
        findViewById(R.id.db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                filteredApps.clear();
                // An empty query shows every loaded app.
                if (TextUtils.isEmpty(query)) {
                    filteredApps.addAll(allApps);
                } else {
                    for (AppInfo app : allApps) {
                        // Case-insensitive substring match: the query "Ra" matches "Racing Car"
                        // because "racing car" contains "ra".
                        if (app.getAppName().toLowerCase().contains(query.toLowerCase())) {
                            filteredApps.add(app);
                        }
                    }
                }
                // A new adapter is built on every edit over the same filteredApps list and DAO.
                AppListAdapter adapter = new AppListAdapter(filteredApps, AddGameActivity.this, appInfoDao);
                listView.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting fixed text fires afterTextChanged, which filters the list by that text.
                searchInput.setText(LongCodec.encode(-11483787626086L));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        DividerDecoration itemDecoration = new DividerDecoration(this, R.drawable.df);
        listView.addItemDecoration(itemDecoration);
        listView.setLayoutManager(linearLayoutManager);
        // Load the installed apps and show them in the list
        Observable source = Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io());
        // subscribeOn upstream puts InstalledAppsLoader on the io scheduler; observeOn moves the
        // result to the main thread so the consumer can touch views.
        Observable appsSource = new ObservableMap<>(source, new InstalledAppsLoader(this)).observeOn(AndroidSchedulers.mainThread());
        // onNext goes to AppListConsumer and onError to ErrorConsumer; the completion and
        // subscription callbacks do nothing.
        LambdaObserver observer = new LambdaObserver<>(
                new AppListConsumer(this),
                new ErrorConsumer(this),
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer());
        appsSource.subscribe(observer);
        // Registering in disposer ties this subscription's disposal to that container.
        disposer.add(observer);
        showInterstitialAd();
    }

    @Override
    public ActivityPresenter createAdHolder() {
        // The ad presenter is built from a fixed encoded key.
        return ActivityPresenterFactory.create(LongCodec.encode(-11522442331750L));
    }
}
