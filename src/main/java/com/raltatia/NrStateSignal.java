/*
 * Turns the NR status of a ServiceState into JSON. update recomputes four fields using helpers
 * inherited from ServiceStateJsonBuilder and the NR bearer patterns. buildServiceStateJson and the
 * getters only report the values that update stored. Signal strength plays no part here:
 * updateSignalStrength ignores its input, buildSignalStrengthJson returns an empty object and
 * getNrLevel returns null.
 */
package com.raltatia;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class NrStateSignal extends ServiceStateJsonBuilder {

    public Integer nrState;
    public Integer experimentalNrState;
    public Integer nrBearer;
    public Integer nrFrequencyRange;

    @Override
    public final JSONObject buildServiceStateJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes the key when put is given null, so fields that are still null are
            // left out of the output.
            json.put("nrState", this.nrState);
            json.put("experimentalNrState", this.experimentalNrState);
            json.put("nrBearer", this.nrBearer);
            json.put("nrFrequencyRange", this.nrFrequencyRange);
            return json;
        } catch (JSONException e) {
            // If a put fails, the keys added before the failure are still returned.
            return json;
        }
    }

    @Override
    public final JSONObject buildSignalStrengthJson() {
        return new JSONObject();
    }

    @Override
    public final void update(ServiceState serviceState, String radioTech) {
        this.nrState = getNrStateWithFallback(serviceState, radioTech);
        nrStateMatcher.getClass();
        // A null ServiceState gives a null bearer without running the match. Otherwise the bearer
        // comes from matching the text form of the ServiceState against the bearer patterns.
        this.nrBearer = serviceState == null ? null : NrStateRegexMatcher.matchPatterns(serviceState.toString(), NrStateRegexMatcher.nrBearerPatterns);
        this.nrFrequencyRange = getNrState(serviceState);
        this.experimentalNrState = getRegistrationNrState(serviceState);
    }

    @Override
    public final void updateSignalStrength(SignalStrength signalStrength) {
    }

    @Override
    public final Integer getNrStateCode() {
        return this.nrState;
    }

    @Override
    public final Integer getNrLevel() {
        return null;
    }

    @Override
    public final Integer getNrFrequencyRange() {
        return this.nrFrequencyRange;
    }

    @Override
    public final Integer getNrBearer() {
        return this.nrBearer;
    }

    public NrStateSignal(NrStateRegexMatcher nrStateRegexMatcher, SdkVersionInfo sdkVersionInfo, RegistrationReader regReader) {
        super(nrStateRegexMatcher, sdkVersionInfo, regReader);
    }
}
