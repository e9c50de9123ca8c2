/*
 * Builds and shows a title-less, centred consent dialog with the app's icon and name and a
 * sentence whose policy phrases become tappable links. Showing it also updates two preference
 * stores: the first-shown flag in PreferencesManager is cleared, and flow_key in the default store
 * is set to 1. Closing is left to ThirdPartyAcceptListener on the accept button and
 * ThirdPartyKeyListener on the back key, and both call back into the given
 * ThirdPartyUpdateListener. Taps outside the dialog are ignored.
 */
package com.calldorado.optin;

import belterex.flashlight.calls.messages.R;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.LinkifyModel;

public class ThirdPartyConsentDialog {
    public static Dialog show(Context context, ThirdPartyUpdateListener referrerUpdateListener) {
        Dialog dialog = new Dialog(context);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
        // which comes next.
        dialog.requestWindowFeature(1);

        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.dialog_third_party_update, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);

        if (dialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 17 is CENTER.
            dialog.getWindow().setLayout(-1, -2);
            dialog.getWindow().setGravity(17);
        }

        Button dialog_Accept_Button = (Button) dialog.findViewById(R.id.accept_button_id);
        TextView switch_argumentTitle = (TextView) dialog.findViewById(R.id.middletext_id);
        // With a null callback, taps only open the browser and send the model's stat. Each model
        // links only the first match of its phrase, searched in text already changed by the models
        // before it, so the order of the three models matters where phrases overlap.
        SpannableStringBuilder errorMessageForDb =
                Utils.linkifyText(context,
                        null,
                        context.getString(R.string.cdo_by_continuing_agree)
                        , true,
                        new LinkifyModel(context.getString(R.string.privacy_policy)
                                , "https://legal.company.example/privacy-policy/",
                                "optin_more_info_privacy"),
                        new LinkifyModel(context.getString(R.string.eula_terms_of_use)
                                , "https://legal.company.example/end-user-license-agreement/",
                                "optin_more_info_eula"),
                        new LinkifyModel(context.getString(R.string.eula)
                                , "https://legal.company.example/end-user-license-agreement/",
                                "optin_more_info_eula"));

        TextView dialog_Bottom = (TextView) dialog.findViewById(R.id.circle_image);
        dialog_Bottom.setText(errorMessageForDb);
        dialog_Bottom.setMovementMethod(LinkMovementMethod.getInstance());


        ImageView cardView = dialog.findViewById(R.id.dialog_icon);
        // If the package lookup fails, the exception is only printed and the layout's own image
        // stays.
        try {
            cardView.setImageDrawable(((context)
                    .getPackageManager()).getApplicationIcon((context)
                    .getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String appName = Utils.getAppName(context);

        switch_argumentTitle.setText(appName);

        Log.d("ThirdPartyConsentDialog", "showDialog: ");
        // Only logs; the saved consent-later value does not change what is shown.
        if (ThirdPartyList.restoreListFromPref(context).getThirdPartyConsentLater() != null){
            Log.d("ThirdPartyConsentDialog", "showDialog: show never");
        }

        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        // The flag defaults to true, so it reads true until the first show writes false.
        if (preferencesManager.prefs.getBoolean("optin_consent_dialog_update_shown_first"
                , true)) {
            preferencesManager.prefs.edit().putBoolean("optin_consent_dialog_update_shown_first", false).apply();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        prefs.edit().putInt("flow_key", 1).apply();

        dialog_Accept_Button.setOnClickListener(
                new ThirdPartyAcceptListener(preferencesManager, context, prefs
                        , referrerUpdateListener, dialog)
        );

        dialog.setOnKeyListener(
                new ThirdPartyKeyListener(context, referrerUpdateListener, dialog)
        );

        dialog.show();
        return dialog;
    }

    /**
     * onBackPressed is called by ThirdPartyKeyListener after the back key, and onAccepted2 by
     * ThirdPartyAcceptListener after the accept button; each is called before the dialog is
     * dismissed.
     */
    public interface ThirdPartyUpdateListener {
        void onBackPressed();

        void onAccepted2();
    }
}
