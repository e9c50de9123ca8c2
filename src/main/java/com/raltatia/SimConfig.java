/*
 * Collects one SIM slot's details (MCC/MNC, operator and carrier names, carrier ids, group id,
 * APN, roaming, SIM type) into public fields. Every constructor first resets all fields to
 * "-16384" or -16384, slot and subscription to -1 and SIM type to SIM_TYPE_UNKNOWN, then fills
 * what its source yields: a SubscriptionInfo, TelephonyManager methods found by name through
 * reflection, ConnectionInformation2 helpers, or plain arguments. A lookup that fails or returns
 * nothing writes "-32768" instead. getApn queries the telephony preferred-APN provider, and the
 * comparison helpers at the end work on the filled fields.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Holds information about a SIM subscription.
 */
public final class SimConfig {
    /**
     * Tried in this order by the reflection constructor; the first one returning a non-empty
     * string supplies the combined MCC and MNC.
     */
    public static final String[] operatorMethodNames = {"getSimOperatorNumericForPhone", "getSimOperator", "getSimOperatorNumeric"};
    /**
     * Tried in order for the operator name, each as a one-int-argument method called with the slot
     * index.
     */
    public static final String[] operatorNameMethodNames = {"getSimOperatorNameForPhone", "getSimOperatorNameForSubscription"};
    /**
     * Slot passed by the caller; -1 when none is given, 0 in the single-SIM constructor.
     */
    public int slotIndex;
    /**
     * Passed through TUUtilityFunctions.sanitizeNumeric on most paths; setMccMnc below API level
     * 29 stores String.valueOf of the int instead.
     */
    public String mcc;
    public String mnc;
    public String operatorName;
    public boolean active;
    /**
     * States 0 and 1 make the reflection constructor and getApn skip their lookups; parseSimState
     * gives 1 for ABSENT and 0 for unmatched text.
     */
    public int simState;
    public int serviceType;
    public String specificCarrierName;
    public String groupIdLevel1;
    public int carrierId;
    public int specificCarrierId;
    public String apn;
    public int subscriptionId;
    /**
     * Copied from SubscriptionInfo.getDataRoaming when that is read; stays -1 otherwise.
     */
    public int dataRoaming;
    /**
     * Holds a SimType code from getValue, not the enum itself.
     */
    public int simType;

    /**
     * Codes stored in simType: NOT_PERFORMED when no isEmbedded check ran, ERROR when an active
     * SIM had no SubscriptionInfo, PHYSICAL or ESIM from isEmbedded.
     */
    public enum SimType {
        SIM_TYPE_UNKNOWN(0),
        SIM_TYPE_NOT_PERFORMED(1),
        SIM_TYPE_ERROR(2),
        SIM_TYPE_PHYSICAL(3),
        SIM_TYPE_ESIM(4);

        private int value;

        private SimType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each other constructor repeats these same resets before setting its own fields, so a field a
     * path never touches keeps these values.
     */
    public SimConfig() {
        this.slotIndex = -1;
        TTQoSTestSize configHolder = Constants3.defaultConfig;
        mcc = "-16384";
        mnc = "-16384";
        operatorName = "-16384";
        carrierId = -16384;
        specificCarrierId = -16384;
        specificCarrierName = "-16384";
        groupIdLevel1 = "-16384";
        apn = "-16384";
        subscriptionId = -1;
        active = false;
        simState = 0;
        serviceType = 0;
        dataRoaming = -1;
        simType = SimType.SIM_TYPE_UNKNOWN.getValue();
    }

    /**
     * Reflection-based build for a slot, with slot i, subscription i2, state i3, service type i4
     * and active flag z. The group id is read only for an active SIM whose state is not 0 or 1. An
     * active SIM with SubscriptionInfo takes MCC/MNC, display name and roaming from it; otherwise,
     * unless the state is 0 or 1, MCC/MNC and name come from the TelephonyManager methods in
     * operatorMethodNames and operatorNameMethodNames. SIM type stays SIM_TYPE_NOT_PERFORMED on
     * every path.
     */
    public SimConfig(Context context, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo, int i, int i2, int i3, int i4, boolean z) {
        this.slotIndex = -1;
        TTQoSTestSize configHolder = Constants3.defaultConfig;
        mcc = "-16384";
        mnc = "-16384";
        operatorName = "-16384";
        carrierId = -16384;
        specificCarrierId = -16384;
        specificCarrierName = "-16384";
        groupIdLevel1 = "-16384";
        apn = "-16384";
        subscriptionId = -1;
        active = false;
        simState = 0;
        serviceType = 0;
        dataRoaming = -1;
        simType = SimType.SIM_TYPE_UNKNOWN.getValue();
        this.slotIndex = i;
        this.active = z;
        this.simState = i3;
        this.serviceType = i4;
        this.subscriptionId = i2;
        this.apn = getApn(context, i2, i3);
        simType = SimType.SIM_TYPE_NOT_PERFORMED.getValue();
        String str = "-32768";
        if (simState != 1 && simState != 0 && active) {
            String groupId = null;
            if (telephonyManager != null) {
                try {
                    groupId = getOperatorByReflection(telephonyManager, "getGroupIdLevel1", i);
                    TTQoSTestSize defaultValue = Constants3.defaultConfig;
                } catch (Exception e) {
                    LogHelper.logIfEnabled(LogLevel.ERROR.low, "TU_SIM_Config", "Error#3 while obtaining SIM config for Slot:" + i, e);
                    TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                }
            }
            // A null, empty or failed read stores "-32768".
            if (groupId == null || groupId.isEmpty()) {
                groupId = "-32768";
            }
            groupIdLevel1 = groupId;
        }
        if (active && subscriptionInfo != null) {
            try {
                setMccMnc(subscriptionInfo);
                operatorName = String.valueOf(subscriptionInfo.getDisplayName());
                dataRoaming = subscriptionInfo.getDataRoaming();
                // Returning here skips the reflection lookups below, since SubscriptionInfo
                // already gave the values.
                return;
            } catch (Exception e2) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TU_SIM_Config", "Error trying to retrieve SIM information from SlotID:" + i, e2);
                TTQoSTestSize configHolder3 = Constants3.defaultConfig;
                // A failure replaces all three fields, including any set before it, but leaves
                // dataRoaming as it was.
                mcc = "-32768";
                mnc = "-32768";
                operatorName = "-32768";
                return;
            }
        }
        // For state 0 or 1, mcc, mnc and operatorName keep their "-16384" defaults.
        if (simState == 1 || simState == 0) {
            return;
        }
        String[] operatorParts;
        try {
            String operator = null;
            // A null telephonyManager makes each lookup return null, since getOperatorByReflection
            // catches the failure, so both parts fall to "-32768".
            for (String methodName : operatorMethodNames) {
                operator = getOperatorByReflection(telephonyManager, methodName, i);
                if (operator != null && operator.length() > 0) {
                    break;
                }
            }
            String mccPart;
            // Splits after three characters, e.g. "310260" gives mcc "310" and mnc "260"; three
            // characters or fewer give "-32768" for both.
            if (operator != null && operator.length() > 3) {
                mccPart = operator.substring(0, 3);
            } else {
                TTQoSTestSize configHolder4 = Constants3.defaultConfig;
                mccPart = "-32768";
            }
            String mncPart;
            if (operator != null && operator.length() > 3) {
                mncPart = operator.substring(3);
            } else {
                TTQoSTestSize configHolder5 = Constants3.defaultConfig;
                mncPart = "-32768";
            }
            operatorParts = new String[]{mccPart, mncPart};
        } catch (Exception e3) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TU_SIM_Config", "Error#1 while obtaining SIM config for Slot:" + i, e3);
            TTQoSTestSize configHolder6 = Constants3.defaultConfig;
            operatorParts = new String[]{"-32768", "-32768"};
        }
        mcc = TUUtilityFunctions.sanitizeNumeric(operatorParts[0]);
        mnc = TUUtilityFunctions.sanitizeNumeric(operatorParts[1]);
        try {
            String operatorByReflection = null;
            for (String methodName : operatorNameMethodNames) {
                operatorByReflection = getOperatorByReflection(telephonyManager, methodName, i);
                if (operatorByReflection != null && operatorByReflection.length() > 0) {
                    break;
                }
            }
            // str keeps "-32768" unless a non-empty name was found.
            if (operatorByReflection != null && !operatorByReflection.equals("")) {
                str = operatorByReflection;
            } else {
                TTQoSTestSize configHolder7 = Constants3.defaultConfig;
            }
        } catch (Exception e4) {
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TU_SIM_Config", "Error#2 while obtaining SIM config for Slot:" + i, e4);
            TTQoSTestSize configHolder8 = Constants3.defaultConfig;
        }
        operatorName = str;
    }

    /**
     * Returns the preferred APN for subscription i when the API level is 29 or lower and state i2
     * is neither 0 nor 1, else "-16384". A negative subscription id queries the base preferapn
     * URI; otherwise, e.g., id 3 appends "subId/3". A missing row, an empty value or an exception
     * leaves "-32768".
     */
    public static String getApn(Context context, int i, int i2) {
        String str;
        String str2 = "-32768";
        if (Build.VERSION.SDK_INT <= 29 && (i2 != 1 && i2 != 0)) {
            String path = i >= 0 ? String.format(Locale.ENGLISH, "subId/%d", Integer.valueOf(i)) : "";
            TTQoSTestSize configHolder = Constants3.defaultConfig;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Uri.withAppendedPath(Uri.parse("content://telephony/carriers/preferapn"), path), new String[]{"apn"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    str = cursor.getString(cursor.getColumnIndex("apn"));
                    if (str != null && !"".equals(str)) {
                        str2 = str;
                    }
                }
            } catch (Exception e) {
                // the APN stays unknown
            } catch (Throwable th) {
                // Errors pass the Exception catch and reach here, so the cursor is closed before
                // rethrowing; the normal and Exception paths close it just below.
                CloseUtils.close(cursor);
                throw th;
            }
            CloseUtils.close(cursor);
            return str2;
        }
        TTQoSTestSize configHolder2 = Constants3.defaultConfig;
        return "-16384";
    }

    /**
     * Calls a public no-argument method by name on obj and unboxes the Integer result. Any
     * failure, including a null result failing to unbox, is logged and gives -1, which a caller
     * cannot tell apart from a real -1.
     */
    public static int invokeIntMethod(Class<?> methodClass, String str, Object obj) {
        try {
            return (Integer) methodClass.getMethod(str).invoke(obj);
        } catch (NoSuchMethodException e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TU_SIM_Config", MessageFormatter.format("NoSuchMethodException in ", str, " Reflection method."), e);
        } catch (IllegalAccessException e2) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TU_SIM_Config", MessageFormatter.format("IllegalAccessException in ", str, " Reflection method."), e2);
        } catch (InvocationTargetException e3) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TU_SIM_Config", MessageFormatter.format("InvocationTargetException in ", str, " Reflection method."), e3);
        } catch (Exception e4) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TU_SIM_Config", MessageFormatter.format("Exception in ", str, " Reflection method."), e4);
        }
        return -1;
    }

    /**
     * First scans the runtime class's public methods for the name str with exactly one int
     * parameter, then looks that method up again and calls it with slot i. Returns the result's
     * toString, or null when no such overload exists, the call returns null, or anything throws;
     * overloads with other parameter lists are ignored.
     */
    public static String getOperatorByReflection(TelephonyManager telephonyManager, String str, int i) {
        String str3 = null;
        String methodName = null;
        try {
            Method[] methodArr = Class.forName(telephonyManager.getClass().getName()).getMethods();
            for (Method method : methodArr) {
                String name = method.getName();
                if (name.equals(str)) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == 1 && parameterTypes[0].getName().equals("int")) {
                        methodName = name;
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TU_SIM_Config", "Error in reflection method getOutput.", e);
        }
        if (methodName != null) {
            try {
                Method method2 = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, Integer.TYPE);
                Object[] objArr = {Integer.valueOf(i)};
                if (method2 != null) {
                    Object invoke = method2.invoke(telephonyManager, objArr);
                    if (invoke != null) {
                        str3 = invoke.toString();
                    }
                }
            } catch (Exception e2) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TU_SIM_Config", "Error in reflection method getOpByReflection.", e2);
            }
        }
        return str3;
    }

    /**
     * Build for a known subscription, with active flag z, slot i, subscription i2, state i3 and
     * service type i4. The manager is first narrowed with createForSubscriptionId(i2). An active
     * SIM with SubscriptionInfo takes MCC/MNC from setMccMnc and carrier details from
     * ConnectionInformation2 on the narrowed manager; otherwise the same helpers fill the fields
     * and the state is re-read from that manager.
     */
    public SimConfig(Context context, boolean z, TelephonyManager telephonyManager, SubscriptionInfo subscriptionInfo, int i, int i2, int i3, int i4) {
        this.slotIndex = -1;
        TTQoSTestSize configHolder = Constants3.defaultConfig;
        mcc = "-16384";
        mnc = "-16384";
        operatorName = "-16384";
        carrierId = -16384;
        specificCarrierId = -16384;
        specificCarrierName = "-16384";
        groupIdLevel1 = "-16384";
        apn = "-16384";
        subscriptionId = -1;
        active = false;
        simState = 0;
        serviceType = 0;
        dataRoaming = -1;
        simType = SimType.SIM_TYPE_UNKNOWN.getValue();
        this.slotIndex = i;
        this.subscriptionId = i2;
        this.active = z;
        this.simState = i3;
        this.serviceType = i4;
        this.apn = getApn(context, i2, i3);
        TelephonyManager telephonyManager2 = telephonyManager.createForSubscriptionId(i2);
        if (z && subscriptionInfo != null) {
            try {
                setMccMnc(subscriptionInfo);
                if (telephonyManager2 != null) {
                    operatorName = ConnectionInformation2.getSimCarrierName(telephonyManager2);
                    carrierId = ConnectionInformation2.getSimCarrierId(telephonyManager2, false, 28);
                    specificCarrierId = ConnectionInformation2.getSimCarrierId(telephonyManager2, true, 29);
                    specificCarrierName = ConnectionInformation2.getSimSpecificCarrierName(telephonyManager2);
                    groupIdLevel1 = ConnectionInformation2.getGroupIdLevel1(telephonyManager2, z);
                }
                // The SubscriptionInfo display name is the fallback when the helper returned
                // "-32768".
                if (operatorName.equals("-32768")) {
                    operatorName = String.valueOf(subscriptionInfo.getDisplayName());
                }
                dataRoaming = subscriptionInfo.getDataRoaming();
                // isEmbedded picks SIM_TYPE_ESIM or SIM_TYPE_PHYSICAL; the call needs API level
                // 28.
                simType = (subscriptionInfo.isEmbedded() ? SimType.SIM_TYPE_ESIM : SimType.SIM_TYPE_PHYSICAL).getValue();
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TU_SIM_Config", "Error trying to retrieve SIM information from SlotID:" + i, e);
                TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                // Fields set before the failure, such as carrier ids, keep their values; only
                // these three are replaced.
                mcc = "-32768";
                mnc = "-32768";
                operatorName = "-32768";
            }
        } else if (telephonyManager2 != null) {
            String[] simMccMnc = ConnectionInformation2.getSimMccMnc(null, telephonyManager2);
            mcc = TUUtilityFunctions.sanitizeNumeric(simMccMnc[0]);
            mnc = TUUtilityFunctions.sanitizeNumeric(simMccMnc[1]);
            operatorName = ConnectionInformation2.getSimCarrierName(telephonyManager2);
            carrierId = ConnectionInformation2.getSimCarrierId(telephonyManager2, false, 28);
            specificCarrierId = ConnectionInformation2.getSimCarrierId(telephonyManager2, true, 29);
            specificCarrierName = ConnectionInformation2.getSimSpecificCarrierName(telephonyManager2);
            groupIdLevel1 = ConnectionInformation2.getGroupIdLevel1(telephonyManager2, z);
            this.active = z;
            // The state i3 stored above is replaced here by the narrowed manager's own state.
            this.simState = telephonyManager2.getSimState();
            this.serviceType = i4;
            // z true here means active but without SubscriptionInfo, recorded as SIM_TYPE_ERROR;
            // inactive gives SIM_TYPE_NOT_PERFORMED.
            simType = (z ? SimType.SIM_TYPE_ERROR : SimType.SIM_TYPE_NOT_PERFORMED).getValue();
        }
    }

    /**
     * Single-SIM build for slot 0 from the shared TelephonyManager; a TelephonyException leaves
     * the manager null, and it is still passed to the helpers. The state is read only from a
     * non-null manager.
     */
    public SimConfig(Context context, boolean z) {
        this.slotIndex = -1;
        TTQoSTestSize configHolder = Constants3.defaultConfig;
        mcc = "-16384";
        mnc = "-16384";
        operatorName = "-16384";
        carrierId = -16384;
        specificCarrierId = -16384;
        specificCarrierName = "-16384";
        groupIdLevel1 = "-16384";
        apn = "-16384";
        subscriptionId = -1;
        active = false;
        simState = 0;
        serviceType = 0;
        dataRoaming = -1;
        simType = SimType.SIM_TYPE_UNKNOWN.getValue();
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = TelephonyProvider.getInstance().getTelephonyManager();
        } catch (TelephonyException ignored) {
        }
        String[] simMccMnc = ConnectionInformation2.getSimMccMnc(context, telephonyManager);
        mcc = TUUtilityFunctions.sanitizeNumeric(simMccMnc[0]);
        mnc = TUUtilityFunctions.sanitizeNumeric(simMccMnc[1]);
        operatorName = ConnectionInformation2.getSimCarrierName(telephonyManager);
        active = z;
        carrierId = ConnectionInformation2.getSimCarrierId(telephonyManager, false, 28);
        specificCarrierId = ConnectionInformation2.getSimCarrierId(telephonyManager, true, 29);
        specificCarrierName = ConnectionInformation2.getSimSpecificCarrierName(telephonyManager);
        groupIdLevel1 = ConnectionInformation2.getGroupIdLevel1(telephonyManager, z);
        this.slotIndex = 0;
        simType = SimType.SIM_TYPE_NOT_PERFORMED.getValue();
        if (telephonyManager != null) {
            simState = telephonyManager.getSimState();
        }
        // subscriptionId is still -1 here, so getApn queries the base preferapn URI without a
        // subId path.
        this.apn = getApn(context, subscriptionId, simState);
        serviceType = 7;
        int i2 = Build.VERSION.SDK_INT;
        try {
            // Roaming and SIM type come from the active subscription in slot 0 and only with
            // phone-state permission; the SIM type needs API level 28 for isEmbedded, below which
            // it stays SIM_TYPE_NOT_PERFORMED.
            if (TUUtilityFunctions.hasPhoneStatePermission(context)) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (subscriptionManager != null) {
                    SubscriptionInfo activeSubscriptionInfoForSimSlotIndex = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                    if (activeSubscriptionInfoForSimSlotIndex != null) {
                        dataRoaming = activeSubscriptionInfoForSimSlotIndex.getDataRoaming();
                        if (i2 >= 28) {
                            simType = (activeSubscriptionInfoForSimSlotIndex.isEmbedded() ? SimType.SIM_TYPE_ESIM : SimType.SIM_TYPE_PHYSICAL).getValue();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TU_SIM_Config", "Ex getting r_data.", e);
        }
    }

    /**
     * Above API level 28 the string getters go through sanitizeNumeric; below, the int getters go
     * through String.valueOf, which drops leading zeros, e.g. an MNC of 01 is stored as "1".
     */
    public final void setMccMnc(SubscriptionInfo subscriptionInfo) {
        if (Build.VERSION.SDK_INT > 28) {
            mcc = TUUtilityFunctions.sanitizeNumeric(subscriptionInfo.getMccString());
            mnc = TUUtilityFunctions.sanitizeNumeric(subscriptionInfo.getMncString());
            return;
        }
        mcc = String.valueOf(subscriptionInfo.getMcc());
        mnc = String.valueOf(subscriptionInfo.getMnc());
    }

    /**
     * Record holding only a SIM state; the slot stays -1 and every other field keeps its default.
     */
    public SimConfig(int i) {
        this.slotIndex = -1;
        TTQoSTestSize configHolder = Constants3.defaultConfig;
        mcc = "-16384";
        mnc = "-16384";
        operatorName = "-16384";
        carrierId = -16384;
        specificCarrierId = -16384;
        specificCarrierName = "-16384";
        groupIdLevel1 = "-16384";
        apn = "-16384";
        subscriptionId = -1;
        active = false;
        simState = 0;
        serviceType = 0;
        dataRoaming = -1;
        simType = SimType.SIM_TYPE_UNKNOWN.getValue();
        this.slotIndex = -1;
        this.simState = i;
    }

    /**
     * Record from plain values: name str, MCC str2, MNC str3, slot i, state i2, service type i3.
     * apn is set to "-32768" rather than left at "-16384".
     */
    public SimConfig(String str, String str2, String str3, int i, int i2, int i3) {
        this.slotIndex = -1;
        TTQoSTestSize configHolder2 = Constants3.defaultConfig;
        mcc = "-16384";
        mnc = "-16384";
        operatorName = "-16384";
        carrierId = -16384;
        specificCarrierId = -16384;
        specificCarrierName = "-16384";
        groupIdLevel1 = "-16384";
        apn = "-16384";
        subscriptionId = -1;
        active = false;
        simState = 0;
        serviceType = 0;
        dataRoaming = -1;
        simType = SimType.SIM_TYPE_UNKNOWN.getValue();
        this.slotIndex = i;
        this.simState = i2;
        this.serviceType = i3;
        String sanitizeNumeric = TUUtilityFunctions.sanitizeNumeric(str2);
        this.mcc = sanitizeNumeric;
        this.mnc = TUUtilityFunctions.sanitizeNumeric(str3);
        this.operatorName = str;
        this.apn = "-32768";
    }

    /**
     * Compares MCC, MNC and SIM state directly, and this operatorName against the other record's
     * name with commas turned to underscores.
     */
    public final boolean isSameSim(SimConfig simConfig) {
        return mcc.equals(simConfig.mcc) && mnc.equals(simConfig.mnc) && operatorName.equals(simConfig.getSafeOperatorName()) && simState == simConfig.simState;
    }

    /**
     * Replaces every comma with an underscore, e.g. "A,B" becomes "A_B"; replaceAll reads "," as a
     * regex that matches only a literal comma.
     */
    public final String getSafeOperatorName() {
        return operatorName.replaceAll(",", "_");
    }

    /**
     * "260" gives true, while "-16384" and "-32768" give false; text that is not a whole number
     * throws NumberFormatException.
     */
    public final boolean isMncValid() {
        return Integer.parseInt(mnc) >= 0;
    }

    @Override
    public final String toString() {
        // Lists slot, name, MCC/MNC, subscription, state, service type and APN; the remaining
        // fields are left out.
        return "SlotID: " + slotIndex + " SP: " + operatorName + " mcc|mnc: " + mcc + "|" + mnc + " SubID: " + subscriptionId + " SIM_STATE: " + simState + " SERVICE_TYPE: " + serviceType + " APN: " + apn;
    }
}
