/*
 * Builds the JSON description of a TD-SCDMA cell on API 29 and later by adding identity and
 * signal-strength fields to the json object set up by CellInfoJsonBase. Fields are written in
 * order and a JSONException stops the sequence, so fields written before it stay while later ones
 * are missing.
 */
package com.raltatia;

import android.telephony.CellIdentityTdscdma;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellSignalStrengthTdscdma;

import androidx.annotation.RequiresApi;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(29)
public final class TdscdmaCellInfo extends CellInfoJsonBase {
    public TdscdmaCellInfo(CellInfoTdscdma cellInfoTdscdma, SdkVersionInfo versionInfo) {
        super(cellInfoTdscdma, versionInfo);
        try {
            CellSignalStrengthTdscdma cellSignalStrength = cellInfoTdscdma.getCellSignalStrength();
            CellIdentityTdscdma cellIdentity = cellInfoTdscdma.getCellIdentity();
            this.json.put("type", "tdscdma");
            this.json.put("cid", cellIdentity.getCid());
            this.json.put("cpid", cellIdentity.getCpid());
            this.json.put("lac", cellIdentity.getLac());
            this.json.put("uarfcn", cellIdentity.getUarfcn());
            JSONObject jSONObject = this.json;
            Object mccString = cellIdentity.getMccString();
            // org.json drops a key put with a null value, so a missing MCC or MNC is stored as
            // JSONObject.NULL to keep the key present.
            if (mccString == null) {
                mccString = JSONObject.NULL;
            }
            jSONObject.put("mcc", mccString);
            JSONObject jSONObject2 = this.json;
            Object mncString = cellIdentity.getMncString();
            if (mncString == null) {
                mncString = JSONObject.NULL;
            }
            jSONObject2.put("mnc", mncString);
            this.json.put("asu", cellSignalStrength.getAsuLevel());
            this.json.put("dbm", cellSignalStrength.getDbm());
            this.json.put("level", cellSignalStrength.getLevel());
            this.json.put("rscp", cellSignalStrength.getRscp());
            // Additional PLMNs are added only when the version info reports Android R or later.
            if (versionInfo.isROrLater()) {
                this.json.put("additional_plmns", getAdditionalPlmns(cellIdentity));
            }
        } catch (JSONException ignored) {
        }
    }
}
