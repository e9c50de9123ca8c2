/*
 * Serializes a 5G NR cell's identity and signal strength into the JSON object held by the base
 * class, under fixed keys with type set to nr. Fields that exist only on newer platform versions
 * are added only when the version info reports API 30 (bands and additional PLMNs) or API 31 (CSI
 * CQI data). A JSONException stops filling at that point and is swallowed, so the object can be
 * left partly filled.
 */
package com.raltatia;

import android.telephony.CellIdentityNr;
import android.telephony.CellInfoNr;
import android.telephony.CellSignalStrengthNr;

import androidx.annotation.RequiresApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint requires callers to guard construction with an API 29 check, the level from which
 * CellInfoNr exists.
 */
@RequiresApi(29)
public final class NrCellInfoJson extends CellInfoJsonBase {
    public NrCellInfoJson(CellInfoNr cellInfo, SdkVersionInfo versionInfo) {
        super(cellInfo, versionInfo);
        try {
            CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfo.getCellIdentity();
            CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellInfo.getCellSignalStrength();
            this.json.put("type", "nr");
            this.json.put("nci", cellIdentityNr.getNci());
            this.json.put("nr_arfcn", cellIdentityNr.getNrarfcn());
            // A missing MCC or MNC is written as JSONObject.NULL; putting a plain null would
            // remove the key, so this keeps both keys present.
            this.json.put("mcc", cellIdentityNr.getMccString() == null ? JSONObject.NULL : cellIdentityNr.getMccString());
            this.json.put("mnc", cellIdentityNr.getMncString() == null ? JSONObject.NULL : cellIdentityNr.getMncString());
            this.json.put("pci", cellIdentityNr.getPci());
            this.json.put("tac", cellIdentityNr.getTac());
            this.json.put("asu", cellSignalStrengthNr.getAsuLevel());
            this.json.put("csi_rsrp", cellSignalStrengthNr.getCsiRsrp());
            this.json.put("csi_rsrq", cellSignalStrengthNr.getCsiRsrq());
            this.json.put("csi_sinr", cellSignalStrengthNr.getCsiSinr());
            this.json.put("dbm", cellSignalStrengthNr.getDbm());
            this.json.put("level", cellSignalStrengthNr.getLevel());
            this.json.put("ss_rsrp", cellSignalStrengthNr.getSsRsrp());
            this.json.put("ss_rsrq", cellSignalStrengthNr.getSsRsrq());
            this.json.put("ss_sinr", cellSignalStrengthNr.getSsSinr());
            if (versionInfo.isROrLater()) {
                // A null band array still yields an empty JSON array, so the bands key is present
                // whenever the API level allows it.
                int[] bands = cellIdentityNr.getBands();
                JSONArray bandsArray = new JSONArray();
                if (bands != null) {
                    for (int band : bands) {
                        bandsArray.put(band);
                    }
                }
                this.json.put("bands", bandsArray);
                this.json.put("additional_plmns", CellInfoJsonBase.getAdditionalPlmns(cellIdentityNr));
            }
            if (versionInfo.isSOrLater()) {
                this.json.put("csi_cqi_table_index", cellSignalStrengthNr.getCsiCqiTableIndex());
                // As with bands, a null CQI report becomes an empty array rather than a missing
                // key.
                List<Integer> csiCqiReport = cellSignalStrengthNr.getCsiCqiReport();
                JSONArray reportArray = new JSONArray();
                if (csiCqiReport != null) {
                    for (Integer value : csiCqiReport) {
                        reportArray.put(value);
                    }
                }
                this.json.put("csi_cqi_report", reportArray);
            }
        } catch (JSONException e) {
        }
    }
}
