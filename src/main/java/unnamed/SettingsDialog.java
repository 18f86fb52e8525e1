/*
 * A dialog without a title over dialog_settings: three check boxes map to the AppSettings flags
 * and a seek bar maps to the wave delay. Each control is first set from the stored value and only
 * then given its listener, so opening the dialog writes nothing back.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import melretix.smartscreenonoff.R;

/**
 * The settings that SensorService reads: shake, wave and vibrate on or off, and the wave delay.
 * Each change is saved at once.
 */
public class SettingsDialog extends Dialog {

    public SettingsDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_settings);
        bindFlag(R.id.cb_shake, AppSettings.ENABLE_SHAKE);
        bindFlag(R.id.cb_swipe, AppSettings.ENABLE_SWIPE);
        bindFlag(R.id.cb_vibrate, AppSettings.ENABLE_VIBRATE);

        final TextView delayText = (TextView) findViewById(R.id.tv_swipe_delay);
        SeekBar delayBar = (SeekBar) findViewById(R.id.sb_swipe_delay);
        // The stored long is cast to int for the seek bar; the default of 500 ms puts the thumb at
        // 500 and passes 500 to the label's format string, provided the bar's maximum reaches that
        // far, since setProgress clamps to the bar's range.
        int delay = (int) AppSettings.getSwipeDelay(context);
        delayBar.setProgress(delay);
        delayText.setText(context.getString(R.string.swipe_delay, delay));
        delayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for every step of a drag, so each value along the way is stored and the
                // last one wins.
                AppSettings.setSwipeDelay(progress, context);
                delayText.setText(context.getString(R.string.swipe_delay, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The checked state is loaded before the listener is attached, so this setChecked call does
     * not write the flag back.
     */
    private void bindFlag(int checkBoxId, final String key) {
        CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
        checkBox.setChecked(AppSettings.getBoolean(key, getContext()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setBoolean(key, isChecked, getContext());
            }
        });
    }
}
