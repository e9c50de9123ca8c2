/*
 * The base of the per-technology cell JSON: the constructor puts the registered flag into json,
 * and subclasses then add their fields to the same object. The static helpers turn the additional
 * PLMN set of an NR or TD-SCDMA cell identity into a JSON array.
 */
package com.raltatia;

import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfo;

import androidx.annotation.RequiresApi;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON of one cell: each cell type's subclass adds its identity and signal values to
 * {@link #json}; here only whether the cell is registered.
 */
public abstract class CellInfoJsonBase {
    public final JSONObject json = new JSONObject();

    public CellInfoJsonBase(CellInfo cellInfo, SdkVersionInfo versionInfo) {
        // A boolean under a constant key cannot fail, so the checked exception is caught and
        // dropped.
        try {
            this.json.put("registered", cellInfo.isRegistered());
        } catch (JSONException e) {
        }
    }

    /**
     * Only for API 30 and up, where getAdditionalPlmns exists, so the caller must check the SDK
     * level first.
     */
    @RequiresApi(30)
    public static JSONArray getAdditionalPlmns(CellIdentityNr cellIdentity) {
        return toJsonArray(cellIdentity.getAdditionalPlmns());
    }

    @RequiresApi(30)
    public static JSONArray getAdditionalPlmns(CellIdentityTdscdma cellIdentity) {
        return toJsonArray(cellIdentity.getAdditionalPlmns());
    }

    private static JSONArray toJsonArray(Set<String> plmns) {
        JSONArray array = new JSONArray();
        // A null set gives an empty array instead of null, and a set of two PLMNs gives a
        // two-element array.
        if (plmns != null) {
            for (String plmn : plmns) {
                array.put(plmn);
            }
        }
        return array;
    }
}
