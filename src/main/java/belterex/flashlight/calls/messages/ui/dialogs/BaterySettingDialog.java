package belterex.flashlight.calls.messages.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import belterex.flashlight.calls.messages.R;
import belterex.flashlight.calls.messages.ultis.SharePreferenceUtils;

/**
 * Battery threshold picker: below the saved "battery" percentage (data_app) nothing blinks. OK
 * saves the level shown, cancel keeps the old one.
 */
public class BaterySettingDialog extends Dialog {
    public SeekBar batterySeekBar;
    public TextView batteryValueText;

    public BaterySettingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_setting_dialog);
        SharePreferenceUtils preferenceUtils = SharePreferenceUtils.getInstance(getContext());
        batterySeekBar = findViewById(R.id.battery_seekbar);
        batteryValueText = findViewById(R.id.battery_value_text);
        batterySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                batteryValueText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int level = preferenceUtils.preferences.getInt("battery", 0);
        batterySeekBar.setProgress(level);
        batteryValueText.setText(level + "%");
        findViewById(R.id.battery_ok).setOnClickListener(view -> {
            preferenceUtils.editor.putInt("battery", batterySeekBar.getProgress()).commit();
            dismiss();
        });
        findViewById(R.id.battery_cancel).setOnClickListener(view -> dismiss());
    }
}
