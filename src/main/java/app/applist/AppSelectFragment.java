/*
 * Shows the user's selected installed apps in a four-column grid. On each resume, it reads
 * installed apps off the main thread through InstalledAppsMapper. Back on the main thread, it
 * either fills the RecyclerView through AppListSuccessConsumer or hands the error to
 * AppListErrorConsumer. The subscription is held in the inherited presenter and disposed with the
 * view.
 */
package app.applist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.LongCodec;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.gforest.gamebooster.R;

public class AppSelectFragment extends BaseAppFragment {
	public RecyclerView recyclerView;

	public static final int defaultIndex = 0;

	public AppSelectFragment() {
		// Decoded values are not used.
		LongCodec.decode(-19927693330022L);
		LongCodec.decode(-19957758101094L);
		LongCodec.decode(-20000707774054L);
		LongCodec.decode(-20030772545126L);
		LongCodec.decode(-20056542348902L);
		LongCodec.decode(-20086607119974L);
		LongCodec.decode(-20138146727526L);
		LongCodec.decode(-20185391367782L);
		LongCodec.decode(-20211161171558L);
		LongCodec.decode(-20241225942630L);
		LongCodec.decode(-20271290713702L);
		LongCodec.decode(-20327125288550L);
		LongCodec.decode(-20374369928806L);
		LongCodec.decode(-20404434699878L);
		LongCodec.decode(-20455974307430L);
		LongCodec.decode(-20498923980390L);
		LongCodec.decode(-20550463587942L);
		LongCodec.decode(-20589118293606L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.b7, container, false);
		return view;
	}

	@Override
	public void onResume() {
		// Runs after onViewCreated and onActivityCreated, so recyclerView and appInfoDao, used by
		// the consumer and mapper, are already set. Each resume starts another load, and the value
		// from just(true) only triggers the mapper.
		presenter.add(
				Observable.just(true)
						.subscribeOn(Schedulers.io())
						.map(new InstalledAppsMapper(this))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new AppListSuccessConsumer(this), new AppListErrorConsumer(this))
		);
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView = view.findViewById(R.id.oe);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

	}
}
