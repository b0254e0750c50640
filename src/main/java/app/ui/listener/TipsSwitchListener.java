/*
 * Saves one settings switch. Each change is written as a boolean to AppContextHolder's MMKV store
 * under a fixed LongCodec key; the activity reference serves only to reach that holder.
 */
package app.ui.listener;

import com.daldalia.gamebooster.activity.SettingsActivity;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import app.codec.LongCodec;
import core.AppContextHolder;

public class TipsSwitchListener implements SwitchButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public TipsSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the switch state to MMKV under a distinct codec key; no other side effect follows the
     * toggle.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        ((MMKV) AppContextHolder.getInstance(activity).storage).encode(
                LongCodec.encode(-24428819056230L),
                isChecked
        );
    }
}
