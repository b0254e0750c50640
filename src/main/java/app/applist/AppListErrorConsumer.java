/*
 * Error handler for the installed-app load: it casts the value to Throwable and reads the
 * fragment's activity and the error message, leaving the grid unchanged.
 */
package app.applist;

import app.codec.LongCodec;
import app.errors.ErrorCodes;
import io.reactivex.rxjava3.functions.Consumer;

public class AppListErrorConsumer implements Consumer {
    public final AppSelectFragment fragment;

    public AppListErrorConsumer(AppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Throwable {
        Throwable throwable = (Throwable) o;
        // The error is not reported; these results are discarded.
        fragment.getActivity();
        LongCodec.decode(-19893333591654L);
        throwable.getLocalizedMessage();
        int code = ErrorCodes.DEFAULT;
    }
}
