/*
 * Reacts when the consent form closes, acting only when consent was obtained. It then marks the
 * consent request as started and clears the consent-required flag. If the TC string saved in
 * default shared preferences decodes to version 1, it sends a stat. Finally it runs the optional
 * callback; any other consent status returns with no effect.
 */
package belterex.flashlight.calls.messages.presentation.base.cmp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.iabtcf.decoder.TCString;

import kotlin.jvm.functions.Function0;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentInformation consentInformation;
    public final CMPManager cmpManager;
    public final Function0 callback;
    
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // formError is never inspected; the decision rests only on the consent status read at
        // dismissal time.
        int consentStatus = consentInformation.getConsentStatus();
        // 3 is ConsentStatus.OBTAINED
        if (consentStatus == 3) {
            CMPManager cmpManager = this.cmpManager;
            cmpManager.setConsentRequestStarted(true);
            cmpManager.isConsentRequiredUseCase().setConsentRequired(false);
            Context context = cmpManager.getActivity();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The TC string is read from the IABTCF_TCString key in default shared preferences;
            // the stat depends only on its decoded version, not on any other field.
            if (TCString.decode(defaultSharedPreferences.getString("IABTCF_TCString", "")).getVersion() == 1) {
                Calldorado.sendStat(context.getApplicationContext(), "gam_cmp_accept");
            }
            Function0 callback = this.callback;
            // callback may be null, in which case the consent state is still updated but nothing
            // further is triggered.
            if (callback != null) {
                callback.invoke();
            }
        }
    }
    
    public ConsentFormListener(final ConsentInformation consentInformation, final CMPManager cmpManager, final Function0 callback) {
        
        this.consentInformation = consentInformation;
        this.cmpManager = cmpManager;
        this.callback = callback;
    }
}
