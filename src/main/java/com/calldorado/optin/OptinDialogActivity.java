/*
 * Hosts the third-party consent update dialog over a progress layout and returns its outcome to
 * the caller. onCreate shows the dialog with a listener that holds this activity and the
 * SHOULD_FINISH_FROM_DIALOG flag from the launching intent. finishOptin then packs the stored
 * third-party list and the stored EULA and privacy-policy acceptance flags into the result intent
 * before finishing.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calldorado.Calldorado;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;

public class OptinDialogActivity extends Activity {

    public static final int defaultResultCode = RESULT_CANCELED;

    public final void finishOptin(final int status, String source) {
        Log.d("OptinDialogActivity", "finishing optin from " + source + ", status OK = " + (status == RESULT_OK) + ", source = BY_CONSENT_UPDATE");

        Intent returnIntent = new Intent();
        returnIntent.putExtra("drop_out_step", "ConsentDialog");
        returnIntent.putExtra("drop_out_source", "BY_CONSENT_UPDATE");
        // The class loader is set before the list is added so that ThirdParty parcelables inside
        // the extras can be unmarshalled.
        returnIntent.setExtrasClassLoader(ThirdParty.class.getClassLoader());
        returnIntent.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));

        PreferencesManager pref = PreferencesManager.getInstance(this);
        boolean statusEulaGranted = pref.prefs.getBoolean("optin_eula_accepted", false);
        boolean statusPPGranted = pref.prefs.getBoolean("optin_pp_accepted", false);

        returnIntent.putExtra("status_consent_eula_granted", statusEulaGranted);
        returnIntent.putExtra("status_consent_pp_granted", statusPPGranted);
        // The result has to be set before finish() runs, or the caller would not receive this
        // status and these extras.
        setResult(status, returnIntent);

        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.con_progres);

        boolean shouldFinishFromDialog = getIntent().getBooleanExtra("SHOULD_FINISH_FROM_DIALOG", false);

        ThirdPartyConsentDialog.show(this, new OptinDialogUpdateListener(this, shouldFinishFromDialog));

        Calldorado.sendStat(this, "optin_consent_dialog_update_shown_aftercall");

        Log.d("OptinDialogActivity", "onCreate()");

    }
}
