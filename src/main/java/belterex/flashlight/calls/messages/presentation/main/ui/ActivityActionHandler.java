/*
 * Turns view-model updates and user actions into work on the main or settings activity, as one
 * Kotlin function object whose integer mode picks the behaviour. Mode 0 opens the system
 * app-details page, mode 1 refreshes the flash-alert UI, mode 2 renders a MainUiState, and any
 * other mode renders a SettingsUiState. The activity passed in must be a MainActivity for modes 0
 * to 2 and a SettingsActivity otherwise, or the cast at the top of that branch throws
 * ClassCastException. The consent-dialog path hands an ActivityUnitAction in mode 0 to the main
 * activity's consent manager, so finishing consent ends in the main view model's setState.
 */
package belterex.flashlight.calls.messages.presentation.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.PreferencesManager;

import belterex.flashlight.calls.messages.FlashApplication;
import belterex.flashlight.calls.messages.genericoptin.ThirdParties;
import belterex.flashlight.calls.messages.presentation.main.viewmodel.MainState;
import belterex.flashlight.calls.messages.presentation.main.viewmodel.MainUiState;
import belterex.flashlight.calls.messages.presentation.settings.ui.SettingsActivity;
import belterex.flashlight.calls.messages.presentation.settings.viewmodel.SettingsState;
import belterex.flashlight.calls.messages.presentation.settings.viewmodel.SettingsUiState;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import unnamed.Logger2;

public final class ActivityActionHandler implements Function1 {
    public final int mode;
    public final AppCompatActivity activity;

    public ActivityActionHandler(AppCompatActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Always returns null. The input is ignored in modes 0 and 1 and is cast to the matching
     * UI-state type in the others, where a null input does nothing.
     */
    @Override
    public Object invoke(Object input) {
        switch (mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) activity;
                // A package URI built from this app's own package name makes the settings screen
                // open on this app's details page, and the result comes back to the activity under
                // request code 170.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), null);
                intent.setData(uri);
                mainActivity.startActivityForResult(intent, 170);
                // The flash-alert flag is set as soon as the settings page is launched, not when
                // the user comes back from it.
                mainActivity.setFlashAlertEnabled(true);
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.updateFlashAlertUi();
                break;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) activity;
                MainUiState state = (MainUiState) input;
                if (state == null) break;
                MainState mainState = state.getState();
                if (mainState instanceof MainState.Ready) {
                    // A Ready state pushes the same personalised-ads choice to both the app's ad
                    // manager and the Calldorado SDK, so the two stay in step.
                    FlashApplication.instance.getAdManager()
                            .hasUserConsented(((MainState.Ready) mainState).getAllowPersonalisedAds());
                    Calldorado.setAllowPersonalisedAds(mainActivity, ((MainState.Ready) mainState).getAllowPersonalisedAds());

                    // The menu item field can be null, and then the visibility update is skipped.
                    if (mainActivity.cmpMenuItem != null) {
                        mainActivity.cmpMenuItem.setVisible(((MainState.Ready) mainState).getShowCMPOptionInMenu());
                    }
                } else if (mainState instanceof MainState.StartOptin) {
                    // Nothing below runs unless the opt-in library reports that opt-in should be
                    // shown for these permissions, so the back-press callback is also registered
                    // only on this path.
                    if (OptinApi.shouldShowOptin(mainActivity, MainActivity.getOptinPermissions())) {
                        MainOptinCallback createCallback = new MainOptinCallback(mainActivity);

                        ArrayList permissions = MainActivity.getOptinPermissions();
                        // The callback goes into the static field before the opt-in activity
                        // starts, so it is already in place when that screen reports back under
                        // request code 2800.
                        OptinApi.callback = createCallback;
                        // When fine location is already granted, the stored cpra_limit_use_enabled
                        // preference is set to false before the opt-in screen is launched.
                        if (ContextCompat.checkSelfPermission(
                                mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED) {
                            PreferencesManager.getInstance(mainActivity).prefs.edit().putBoolean("cpra_limit_use_enabled", false).apply();
                        }
                        Intent intent = new Intent(mainActivity, OptinActivity.class);
                        intent.putExtra("bundle_extra_consent_id", 0);
                        intent.putExtra("bundle_extra_permissions", permissions);
                        mainActivity.startActivityForResult(intent, 2800);
                        HashMap<Calldorado.ColorElement, Integer> hashColors = new HashMap<>();
                        hashColors.put(Calldorado.ColorElement.DarkAccentColor, Color.parseColor("#009688"));
                        // A RuntimeException from the colour override is logged and swallowed, so
                        // the third-party start-up and the back-press registration after it still
                        // run.
                        try {
                            Calldorado.setCustomColors(mainActivity, hashColors);
                        } catch (RuntimeException e) {
                            Logger2.error(Calldorado.TAG, e.getMessage());
                            e.printStackTrace();
                        }
                        ThirdParties.runThirdParties(mainActivity, "OnCreate");

                        mainActivity.getOnBackPressedDispatcher().addCallback(mainActivity, mainActivity.onBackPressedCallback);
                    }
                } else if (mainState instanceof MainState.ShowCMPConsentDialog) {
                    // The mode-0 ActivityUnitAction is the completion action that calls setState
                    // on the main view model; the last two arguments are passed as null.
                    mainActivity.cmpManager.presentConsent(false,
                            new ActivityUnitAction(mainActivity,0), null, null
                    );
                }
                break;
            }
            default: {
                // The settings branch applies the same null check as mode 2, and for Ready it sets
                // the hide menu item's visibility and the personalised-ads flag on both the ad
                // manager and the SDK.
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                SettingsUiState uiState = (SettingsUiState) input;
                if (uiState==null) break;
                SettingsState state = uiState.getSettingsState();
                if(state instanceof SettingsState.Ready){
                    if (settingsActivity.hideMenuItem!=null){
                        settingsActivity.hideMenuItem.setVisible(
                                ((SettingsState.Ready) state).getShowCMPOptionInMenu());
                    }
                    FlashApplication.instance.getAdManager()
                            .hasUserConsented(((SettingsState.Ready) state).getAllowPersonalisedAds());
                    Calldorado.setAllowPersonalisedAds(settingsActivity, ((SettingsState.Ready) state).getAllowPersonalisedAds());
                }
            }
        }
        return null;
    }
}
