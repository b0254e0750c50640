/*
 * Persists another settings switch. Each change stores the boolean into AppContextHolder's MMKV
 * store under a key that LongCodec builds from a fixed number, and the activity serves only as the
 * context for getting the holder.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SettingsActivity;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import app.codec.LongCodec;
import core.AppContextHolder;

public class FloatSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public FloatSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as the other settings switches but with its own stored key; only the boolean state is
     * written.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        ((MMKV) AppContextHolder.getInstance(activity).storage).encode(
                LongCodec.encode(-27327921981030L),
                isChecked
        );
    }
}
