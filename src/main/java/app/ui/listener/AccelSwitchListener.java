/*
 * Persists one settings switch. Every toggle writes a boolean into the MMKV store held by
 * AppContextHolder, under a key that LongCodec builds from a fixed number. The activity is kept
 * only to reach that store.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SettingsActivity;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import app.codec.LongCodec;
import core.AppContextHolder;

public class AccelSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public AccelSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the checked state to MMKV under this listener's own codec key, on every toggle in
     * either direction.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        ((MMKV) AppContextHolder.getInstance(activity).storage).encode(
                LongCodec.encode(-24110991476326L),
                isChecked
        );
    }
}
