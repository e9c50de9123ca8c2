/*
 * Keeps the latest NR values as nullable fields, filled by two update paths and read back through
 * two JSON builders and four getters. update takes the NR state, frequency range and registration
 * state from the service state through the base class's readers. updateSignalStrength copies the
 * first NR cell's strengths. Each builder writes its group of fields into a fresh object, and the
 * getters return the stored fields unchanged.
 */
package com.raltatia;

import android.telephony.CellSignalStrengthNr;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detailed NR reader TriggerFactory adds when the database options are on: the NR state,
 * frequency range and registration state of the service state, and the first NR cell's level and
 * SS values of the signal strength (API 29+). Values not read are left out of the JSON.
 */
public final class NrStateDetail extends ServiceStateJsonBuilder {
    public Integer nrState;
    public Integer experimentalNrState;
    public Integer nrFrequencyRange;
    public Integer nrLevel;
    public Integer ssRsrp;
    public Integer ssRsrq;
    public Integer ssSinr;

    public NrStateDetail(NrStateRegexMatcher nrStateRegexMatcher, SdkVersionInfo sdkVersionInfo, RegistrationReader regReader) {
        super(nrStateRegexMatcher, sdkVersionInfo, regReader);
    }

    @Override
    public final JSONObject buildServiceStateJson() {
        JSONObject json = new JSONObject();
        try {
            // A field is left out because org.json's put removes the key when given a null value.
            // If put throws, the catch returns whatever was written so far.
            json.put("nrState", this.nrState);
            json.put("experimentalNrState", this.experimentalNrState);
            json.put("nrFrequencyRange", this.nrFrequencyRange);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public final JSONObject buildSignalStrengthJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("nrLevel", this.nrLevel);
            json.put("ssRsrp", this.ssRsrp);
            json.put("ssRsrq", this.ssRsrq);
            json.put("ssSinr", this.ssSinr);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public final void update(ServiceState serviceState, String nrStateRegex) {
        this.nrState = getNrStateWithFallback(serviceState, nrStateRegex);
        this.nrFrequencyRange = getNrState(serviceState);
        this.experimentalNrState = getRegistrationNrState(serviceState);
    }

    @Override
    public final void updateSignalStrength(SignalStrength signalStrength) {
        // Before API 29, or with no signal strength, the method returns early and the fields keep
        // their previous values. This differs from the no-NR-cell case below, which sets them to
        // null.
        if (signalStrength == null || !this.versionInfo.isQOrLater()) {
            return;
        }
        List<CellSignalStrengthNr> strengths = signalStrength.getCellSignalStrengths(CellSignalStrengthNr.class);
        // Only the first NR entry is used. With no NR cell, all four fields become null and the
        // signal JSON comes out empty.
        CellSignalStrengthNr nr = strengths.isEmpty() ? null : strengths.get(0);
        this.nrLevel = nr == null ? null : nr.getLevel();
        this.ssRsrp = nr == null ? null : nr.getSsRsrp();
        this.ssRsrq = nr == null ? null : nr.getSsRsrq();
        this.ssSinr = nr == null ? null : nr.getSsSinr();
    }

    @Override
    public final Integer getNrStateCode() {
        return this.nrState;
    }

    @Override
    public final Integer getNrLevel() {
        return this.nrLevel;
    }

    @Override
    public final Integer getNrFrequencyRange() {
        return this.nrFrequencyRange;
    }

    @Override
    public final Integer getNrBearer() {
        // Always null, because this reader stores no bearer value.
        return null;
    }
}
