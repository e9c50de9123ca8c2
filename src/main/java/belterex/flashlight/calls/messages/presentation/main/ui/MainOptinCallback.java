/*
 * Handles opt-in events. It accepts the EULA and privacy-policy conditions when the flow starts,
 * runs third-party setup off the main thread when the location screen appears, and on finish
 * starts the SDK and tells the main activity's view model.
 */
package belterex.flashlight.calls.messages.presentation.main.ui;

import android.os.AsyncTask;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinCallback;

import belterex.flashlight.calls.messages.genericoptin.ThirdParties;

import java.util.HashMap;

class MainOptinCallback extends OptinCallback {
    /**
     * Provides the application context for background work and the view model notified on finish.
     */
    public final MainActivity activity;

    public MainOptinCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScreenShown(Screens type) {
        if (Screens.LOCATION_SCREEN.equals(type)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... arg0) {
                    ThirdParties.runThirdParties(activity.getApplicationContext(), "optin");
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public final void onOptinCancelled() {}

    @Override
    public final void onOptinFinished() {
        Calldorado.start(activity);
        activity.viewModel.onOptinFinished();
    }

    @Override
    public final void onOptinStarted() {
        MainActivity activity = this.activity;
        HashMap<Calldorado.Condition, Boolean> preOptinMap = new HashMap<>();
        preOptinMap.put(Calldorado.Condition.EULA, true);
        preOptinMap.put(Calldorado.Condition.PRIVACY_POLICY, true);
        Calldorado.acceptConditions(activity, preOptinMap);
    }
}
