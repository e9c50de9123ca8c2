/*
 * Builds a JSON report of telephony service state and signal strength, with subclasses supplying
 * the two parts. getReportJson puts each non-empty part under its own key and returns an empty
 * string when neither part has content. Three helpers derive an NR state from a ServiceState. One
 * picks a method by API level, one uses a regex matcher with the registration reader as fallback,
 * and one reads the first cellular packet-switched registration on API 33 and later.
 */
package com.raltatia;

import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;

import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceStateJsonBuilder implements JsonReportSource {
    public final NrStateRegexMatcher nrStateMatcher;
    public final RegistrationReader provider;
    public final SdkVersionInfo versionInfo;

    public ServiceStateJsonBuilder(NrStateRegexMatcher nrStateRegexMatcher, SdkVersionInfo sdkVersionInfo, RegistrationReader registrationReader) {
        this.nrStateMatcher = nrStateRegexMatcher;
        this.versionInfo = sdkVersionInfo;
        this.provider = registrationReader;
    }

    public abstract JSONObject buildServiceStateJson();

    public abstract JSONObject buildSignalStrengthJson();

    @Override
    public final String getReportJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject signalStrengthJson = buildSignalStrengthJson();
            JSONObject serviceStateJson = buildServiceStateJson();
            // Empty parts are left out, so a report with only signal data has no ServiceState key;
            // if a JSONException occurs, whatever was added before it is kept.
            if (serviceStateJson.length() > 0) {
                jSONObject.put("ServiceState", serviceStateJson);
            }
            if (signalStrengthJson.length() > 0) {
                jSONObject.put("SignalStrength", signalStrengthJson);
            }
        } catch (JSONException unused) {
        }
        return jSONObject.length() == 0 ? "" : jSONObject.toString();
    }

    /**
     * From API 31 with a reader present, the state comes from RegistrationInfoParser. Otherwise it
     * is parsed from the ServiceState's text with the NR frequency range pattern, and a null state
     * gives null.
     */
    public final Integer getNrState(ServiceState serviceState) {
        if (this.versionInfo.isSOrLater() && this.provider != null) {
            return RegistrationInfoParser.parseServiceState(serviceState);
        }
        return serviceState == null ? null : NrStateRegexMatcher.parseState(serviceState.toString(), NrStateRegexMatcher.NR_FREQUENCY_RANGE_REGEX);
    }

    public final Integer getNrStateWithFallback(ServiceState serviceState, String str) {
        // A null or negative result counts as unknown. For example, -1 falls through to the
        // registration reader, while 0 or more is returned as is. Without a reader, the matcher's
        // value comes back unchanged, even if null or negative.
        Integer value = this.nrStateMatcher.getNrState(serviceState, str);
        if (value != null && value.intValue() >= 0) {
            return value;
        }
        RegistrationReader registrationReader = this.provider;
        // The reader must be a RegistrationInfoParser, or the cast throws ClassCastException.
        return registrationReader != null ? ((RegistrationInfoParser) registrationReader).getRegistrationValue(serviceState) : value;
    }

    public final Integer getRegistrationNrState(ServiceState serviceState) {
        RegistrationReader registrationReader = this.provider;
        // The API 33 check uses the parser's own version info, not this builder's, and needs a
        // non-null state.
        if (registrationReader != null && ((RegistrationInfoParser) registrationReader).delegate.sdkVersion >= 33 && serviceState != null) {
            Iterator<NetworkRegistrationInfo> it = serviceState.getNetworkRegistrationInfoList().iterator();
            NetworkRegistrationInfo networkRegistrationInfo;
            // First cellular (WWAN) registration in the packet-switched domain
            do {
                if (!it.hasNext()) {
                    return null;
                }
                networkRegistrationInfo = it.next();
            } while (networkRegistrationInfo.getTransportType() != 1 || (networkRegistrationInfo.getDomain() & 2) == 0);
            try {
                return RegistrationInfoParser.parseRegistrationInfo(networkRegistrationInfo);
            } catch (Exception unused) {
            }
        }
        return null;
    }
}
