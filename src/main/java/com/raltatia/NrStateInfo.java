/*
 * Collects 5G (NR) details from a ServiceState and a SignalStrength by calling getters through
 * reflection, looked up by name, and keeps each value as a nullable Integer. update fills the six
 * reflected service-state fields, plus two NR state values from getNrStateWithFallback and
 * getRegistrationNrState. updateSignalStrength fills the 5G level. The build methods and getters
 * read whatever the last updates stored. A getter that is absent or fails stores null instead of
 * throwing.
 */
package com.raltatia;

import android.telephony.ServiceState;
import android.telephony.SignalStrength;

import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class NrStateInfo extends ServiceStateJsonBuilder {
    public Integer nrBearerStatus;
    public Integer nrFrequencyRange;
    public Integer nrStatus;
    public Integer fiveGStatus;
    public Integer endcStatus;
    public Integer nrState;
    public Integer restrictDcnrStatus;
    public Integer experimentalNrState;
    public Integer nr5gLevel;

    public NrStateInfo(NrStateRegexMatcher nrStateRegexMatcher, SdkVersionInfo deviceInfo2, RegistrationReader registrationReader) {
        super(nrStateRegexMatcher, deviceInfo2, registrationReader);
    }

    /**
     * Looks up a public no-argument method by name, inherited ones included, and casts its result
     * to Integer. A missing method, a failed call, a null target or a missing class all yield
     * null.
     */
    public static Integer invokeIntegerGetter(Class<?> cls, ServiceState serviceState, String name) {
        try {
            Method method = cls.getMethod(name, new Class[0]);
            method.setAccessible(true);
            return (Integer) method.invoke(serviceState, new Object[0]);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException | NoClassDefFoundError e) {
            return null;
        }
    }

    @Override
    public final void update(ServiceState serviceState, String str) {
        if (serviceState != null) {
            // These two are set even when the class lookup below fails.
            this.nrState = getNrStateWithFallback(serviceState, str);
            this.experimentalNrState = getRegistrationNrState(serviceState);
            Class<?> cls = null;
            try {
                // Looks up the object's runtime class by name; if that fails, the six reflected
                // fields keep the values from the previous update.
                cls = Class.forName(serviceState.getClass().getName());
            } catch (ClassNotFoundException e) {
            }
            if (cls != null) {
                this.nrBearerStatus = invokeIntegerGetter(cls, serviceState, "getNrBearerStatus");
                this.nrFrequencyRange = invokeIntegerGetter(cls, serviceState, "getNrFrequencyRange");
                this.nrStatus = invokeIntegerGetter(cls, serviceState, "getNrStatus");
                this.fiveGStatus = invokeIntegerGetter(cls, serviceState, "get5gStatus");
                this.endcStatus = invokeIntegerGetter(cls, serviceState, "getEndcStatus");
                this.restrictDcnrStatus = invokeIntegerGetter(cls, serviceState, "getRestrictDcnrStatus");
            }
        }
    }

    @Override
    public final void updateSignalStrength(SignalStrength signalStrength) {
        if (signalStrength != null) {
            Integer level = null;
            Class<?> cls = null;
            try {
                cls = Class.forName(signalStrength.getClass().getName());
            } catch (ClassNotFoundException e) {
            }
            if (cls != null) {
                try {
                    Method method = cls.getMethod("getNr5gLevel", new Class[0]);
                    method.setAccessible(true);
                    // level stays null if the getter is missing or fails, and that null is then
                    // stored, replacing any earlier level.
                    level = (Integer) method.invoke(signalStrength, new Object[0]);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException | NoClassDefFoundError e) {
                }
                // Assigned only when the class was found; otherwise the last level is kept.
                this.nr5gLevel = level;
            }
        }
    }

    public final Integer getNrStatus() {
        return this.nrStatus;
    }

    @Override
    public final Integer getNrLevel() {
        return this.nr5gLevel;
    }

    @Override
    public final JSONObject buildServiceStateJson() {
        // org.json removes a key when put gets a null value, so only the fields that were read
        // appear in the result; a device without these getters yields an object with fewer keys.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("nrBearer", this.nrBearerStatus);
            jSONObject.put("nrFrequencyRange", this.nrFrequencyRange);
            jSONObject.put("nrStatus", this.nrStatus);
            jSONObject.put("5GStatus", this.fiveGStatus);
            jSONObject.put("endcStatus", this.endcStatus);
            jSONObject.put("restrictDcnrStatus", this.restrictDcnrStatus);
            jSONObject.put("nrState", this.nrState);
            jSONObject.put("experimentalNrState", this.experimentalNrState);
        } catch (JSONException e) {
        }
        return jSONObject;
    }

    @Override
    public final JSONObject buildSignalStrengthJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Empty object when the level is null.
            jSONObject.put("5GLevel", this.nr5gLevel);
        } catch (JSONException e) {
        }
        return jSONObject;
    }

    @Override
    public final Integer getNrFrequencyRange() {
        return this.nrFrequencyRange;
    }

    @Override
    public final Integer getNrStateCode() {
        return this.nrState;
    }

    @Override
    public final Integer getNrBearer() {
        return this.nrBearerStatus;
    }
}
