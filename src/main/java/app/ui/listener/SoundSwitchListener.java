/*
 * Saves one settings switch. The boolean goes into the MMKV store of AppContextHolder, keyed by
 * what LongCodec produces from a fixed number; the activity is held only to obtain that holder.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SettingsActivity;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import app.codec.LongCodec;
import core.AppContextHolder;

public class SoundSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public SoundSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Persists the switch state to MMKV under the key LongCodec produces; nothing else reacts to
     * the change.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        ((MMKV) AppContextHolder.getInstance(activity).storage).encode(
                LongCodec.encode(-23952077686374L),
                isChecked
        );
    }
}
