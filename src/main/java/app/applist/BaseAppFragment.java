/*
 * Base fragment that takes the app DAO from AppDatabase.getInstance once the activity exists and
 * keeps a CompositeDisposable that is disposed when the view is destroyed.
 */
package app.applist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.daldalia.gamebooster.db.AppDatabase;
import com.daldalia.gamebooster.db.AppInfoDao;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class BaseAppFragment extends Fragment {
    public AppInfoDao appInfoDao;

    public CompositeDisposable presenter = new CompositeDisposable();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The DAO is fetched only while still null and is kept across later calls.
        if (appInfoDao == null) {
            appInfoDao = AppDatabase.getInstance(getActivity()).getAppInfoDao();
        }
    }

    @Override
    public void onDestroyView() {
        presenter.dispose();
        super.onDestroyView();
    }
}
