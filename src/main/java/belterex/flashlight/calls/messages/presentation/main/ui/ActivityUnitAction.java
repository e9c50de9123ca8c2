/*
 * Runs a no-argument follow-up action as a Kotlin Function0: mode 0 calls setState on a
 * MainActivity's view model, and any other mode calls it on a SettingsActivity's view model. The
 * activity given must match the mode or the cast throws, and invoke always returns null.
 */
package belterex.flashlight.calls.messages.presentation.main.ui;

import androidx.appcompat.app.AppCompatActivity;

import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityUnitAction implements Function0 {
    public final int mode;

    public final AppCompatActivity activity;

    public ActivityUnitAction(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public Object invoke() {
        switch (mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.viewModel.setState();
                break;
            }
            default: {
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                settingsActivity.viewModel.setState();
                break;
            }

        }
        return null;
    }
}
