/*
 * Persists a settings switch. Only when it is switched on does it first call the activity's
 * onOptionEnabled hook, and then it stores the value. The key is built by LongCodec from a fixed
 * number, and the value goes into AppContextHolder's MMKV store.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SettingsActivity;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import app.codec.LongCodec;
import core.AppContextHolder;

public class ToggleSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public ToggleSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The activity hook runs only when switched on, but the stored flag is written for both
        // states.
        if (isChecked) activity.onOptionEnabled();

        ((MMKV) AppContextHolder.getInstance(activity).storage).encode(
                LongCodec.encode(-24866905720422L),
                isChecked
        );
    }
}
