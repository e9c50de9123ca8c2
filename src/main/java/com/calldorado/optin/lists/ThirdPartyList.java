/*
 * Wraps the third-party list so Gson can restore it from prefs and GlobalParcelable's JSON
 * parcelling can pass it in intents.
 */
package com.calldorado.optin.lists;

import android.content.Context;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.model.GlobalParcelable;
import com.calldorado.optin.model.ThirdParty;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The third parties and their consents, kept as JSON under "third_party_list" in the optin prefs.
 */
public class ThirdPartyList extends GlobalParcelable {
    /**
     * Gson fills this by field name. Because the class has a no-argument constructor, stored JSON
     * without this field keeps the empty list.
     */
    private ArrayList<ThirdParty> thirdParties = new ArrayList<>();

    /**
     * An empty list when nothing is stored.
     */
    public static ThirdPartyList restoreListFromPref(Context context) {
        String json = PreferencesManager.getInstance(context).prefs.getString("third_party_list", null);
        // Malformed JSON is not caught here, so Gson's exception reaches the caller; JSON that
        // Gson reads as null falls back to a new list below.
        ThirdPartyList list = json == null ? null : new Gson().fromJson(json, ThirdPartyList.class);
        return list == null ? new ThirdPartyList() : list;
    }

    /**
     * The first third party whose consent the user put off, or null.
     */
    public ThirdParty getThirdPartyConsentLater() {
        for (ThirdParty thirdParty : thirdParties) {
            if (thirdParty.isConsentLater()) {
                return thirdParty;
            }
        }
        return null;
    }
}
