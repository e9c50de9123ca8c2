/*
 * Reports daily-active-user stats through Calldorado.sendStat when a broadcast arrives. For each
 * third-party data provider that ThirdParties.isProviderEnabled lets through, it sends an init
 * stat. It adds a location stat when the matching location permission is granted and a consent
 * stat when OptinApi reports legal acceptance. It records the run time in default shared
 * preferences, then reports whether phone-state permission and overlay drawing are enabled,
 * sending one stat from each pair.
 */
package belterex.flashlight.calls.messages.dau_reporting;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.ThirdPartyConstants;

import belterex.flashlight.calls.messages.genericoptin.ThirdParties;

import java.util.Calendar;
import java.util.HashMap;

public class DAUAlarmReceiver extends BroadcastReceiver
{
    /**
     * The four provider blocks are independent, so any subset can fire in one run and none reads
     * another's result; reordering them changes only the order of stats sent.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String partnerVersion;
        String obrazoPartnerVersion;

        Log.d("DAUAlarmReceiver", "DAUAlarm broadcast received, starting alarm");

        /* Open signal DAU */
        if (ThirdParties.isProviderEnabled(context, ThirdPartyConstants.Providers.OPEN_SIGNAL, "os-enable"))
        {
            Log.d("DAUAlarmReceiver", "onReceive: os dau");

            partnerVersion = "84.3.4";
            HashMap hashMap = new HashMap();
            hashMap.put("data_partner_version", partnerVersion);
            Calldorado.sendStat(context, "daily_init_data_partner_os");

            // The location stat reflects only whether coarse location is granted at this moment,
            // so revoking the permission stops it from the next run on.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                Calldorado.sendStat(context, "dau_os_location");

            // Consent is checked separately from location, so with consent but no permission the
            // init and consent stats go out without the location one.
            if (OptinApi.Legality.isLegallyAccepted(context))
                Calldorado.sendStat(context, "dau_os_consent");
        }

        /* Outlogic DAU */
        if (ThirdParties.isProviderEnabled(context, ThirdPartyConstants.Providers.OUTLOGIC, "outlogic-enable"))
        {
            Calldorado.sendStat(context, "daily_init_data_partner_outlogic");

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                Calldorado.sendStat(context, "dau_outlogic_location");

            if (OptinApi.Legality.isLegallyAccepted(context))
                Calldorado.sendStat(context, "dau_outlogic_consent");
        }

        // Stored as epoch milliseconds, after the first two provider blocks but before the last
        // two, so an exception in the first two leaves the previous timestamp in place.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("dau_timestamp_of_last_run", Calendar.getInstance().getTimeInMillis()).apply();

        Log.d("DAUAlarmReceiver", "onReceive: ");
        if (ThirdParties.isProviderEnabled(context, ThirdPartyConstants.Providers.OBRAZO, "cr-enable"))
        {
            Log.d("DAUAlarmReceiver", "onReceive: ObraZo DAU");

            obrazoPartnerVersion = "1.9.29-rc1";
            HashMap hashMap = new HashMap();
            hashMap.put("data_partner_version", obrazoPartnerVersion);
            // Only this provider also sends daily_init_app_data, so that stat depends on this
            // provider's gate.
            Calldorado.sendStat(context, "daily_init_app_data");
            Calldorado.sendStat(context, "daily_init_data_partner_obrazo");

            // This provider checks fine location where the others check coarse, so coarse-only
            // access gives no location stat here.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                Calldorado.sendStat(context, "dau_obrazo_location");

            if (OptinApi.Legality.isLegallyAccepted(context))
                Calldorado.sendStat(context, "dau_obrazo_consent");
        }

        /* Elnezo DAU */
        if (ThirdParties.isProviderEnabled(context, ThirdPartyConstants.Providers.ELNEZO, "cu-enable"))
        {
            Log.d("DAUAlarmReceiver", "Sending Elnezo DAU");

            partnerVersion = "7.0.12";
            HashMap hashMap = new HashMap();
            hashMap.put("data_partner_version", partnerVersion);

            Calldorado.sendStat(context, "daily_init_data_partner_cu");

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                Calldorado.sendStat(context, "dau_cu_location");

            if (OptinApi.Legality.isLegallyAccepted(context))
                Calldorado.sendStat(context, "dau_cu_consent");
        }

        // These checks run whatever the provider gates returned, so every run that gets this far
        // sends exactly one phone-state stat and one overlay stat; both calls need API 23 or
        // newer.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            Calldorado.sendStat(context, "active_user_phone_state_enabled");

        else
            Calldorado.sendStat(context, "active_user_phone_state_disabled");

        if (Settings.canDrawOverlays(context))
            Calldorado.sendStat(context, "active_user_overlay_enabled");

        else
            Calldorado.sendStat(context, "active_user_overlay_disabled");
    }
}
