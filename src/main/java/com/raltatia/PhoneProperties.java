/*
 * Reads Android system properties by calling android.os.SystemProperties.get through reflection,
 * and turns their raw strings into per-SIM codes for network type, SIM state and MCC/MNC parts.
 * The boolean flag on getNetworkType, getSimStates and getSimOperatorParts picks the property
 * layout: true means one property holding two comma-separated slot values, false means a second
 * property named with a "2" suffix. Each reader catches its own exceptions and falls back to 0 or
 * "-32768". hasDualSimState and isMultiSim cache their first successful answer in the two static
 * flags, so later calls skip the property reads.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PhoneProperties {
    // -1 until checked; 0 when gsm.sim.state lists more than one SIM, 1 otherwise
    public static int simStateCountFlag = -1;
    /**
     * -1 until isMultiSim gets an answer; then 1 when any of its checked properties shows a second
     * SIM, 0 otherwise.
     */
    public static int multiSimFlag = -1;

    /**
     * Returns the mapped network type of slot i, or 0 for a negative slot, an absent or malformed
     * value, or any exception. With z true the slot picks one of exactly two comma-separated
     * entries, so an index above 1 throws and is caught as 0.
     */
    public static int getNetworkType(int i, boolean z) {
        if (i < 0) {
            return 0;
        }
        try {
            String systemProperty = getSystemProperty("gsm.network.type");
            if (z) {
                if (systemProperty.contains(",")) {
                    String[] split = systemProperty.split(",");
                    if (split.length == 2) {
                        // Only the part before the first ':' is mapped; e.g. "LTE,UMTS" with i = 1
                        // gives "UMTS", which maps to 3.
                        if (split[i].contains(":")) {
                            systemProperty = split[i].split(":")[0];
                        } else {
                            systemProperty = split[i];
                        }
                        return mapNetworkType(systemProperty);
                    }
                    return 0;
                }
                return 0;
            }
            // Any nonzero slot reads the separate property gsm.network.type2; slot 0 keeps the
            // value read above and maps it whole, so a comma list with no ':' matches no name and
            // yields 0.
            if (i != 0) {
                systemProperty = getSystemProperty("gsm.network.type" + 2);
            }
            if (systemProperty.contains(":")) {
                systemProperty = systemProperty.split(":")[0];
            }
            return mapNetworkType(systemProperty);
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUPhoneProperty", "Exception in get properties #4", e);
            return 0;
        }
    }

    /**
     * Matches substrings of the upper-cased text in a fixed order, so the first hit wins:
     * "absent,ready" contains ABSENT and returns 1. READY and LOADED both give 5, and text with
     * none of the names gives 0.
     */
    public static int parseSimState(String str) {
        if (str.toUpperCase().contains("ABSENT")) {
            return 1;
        }
        if (str.toUpperCase().contains("PIN_REQUIRED")) {
            return 2;
        }
        if (str.toUpperCase().contains("PUK_REQUIRED")) {
            return 3;
        }
        if (str.toUpperCase().contains("NETWORK_LOCKED")) {
            return 4;
        }
        // checked before READY, which it contains
        if (str.toUpperCase().contains("NOT_READY")) {
            return 6;
        }
        if (str.toUpperCase().contains("READY")) {
            return 5;
        }
        if (str.toUpperCase().contains("LOADED")) {
            return 5;
        }
        return 0;
    }

    /**
     * Answers from simStateCountFlag once it is set; otherwise a comma in gsm.sim.state means two
     * SIM entries and is cached as 0 (returning true), no comma is cached as 1 (returning false).
     * A failed read returns true without caching, so the next call reads again.
     */
    public static boolean hasDualSimState() {
        int i = simStateCountFlag;
        if (i == 0) {
            return true;
        }
        if (i != 1) {
            try {
                if (getSystemProperty("gsm.sim.state").contains(",")) {
                    simStateCountFlag = 0;
                    return true;
                }
                simStateCountFlag = 1;
                return false;
            } catch (Exception ignored) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {first, second} SIM states through parseSimState. With z true the single property
     * must split into exactly two entries or both stay 0; with z false the second slot comes from
     * gsm.sim.state2.
     */
    public static int[] getSimStates(boolean z) {
        int firstState = 0;
        int secondState;
        try {
            String systemProperty = getSystemProperty("gsm.sim.state");
            if (z) {
                String[] split = systemProperty.split(",");
                if (split.length == 2) {
                    firstState = parseSimState(split[0]);
                    secondState = parseSimState(split[1]);
                } else {
                    secondState = 0;
                    firstState = 0;
                }
            } else {
                firstState = parseSimState(systemProperty);
                secondState = parseSimState(getSystemProperty("gsm.sim.state" + 2));
            }
        } catch (Exception e) {
            // If the second read fails after the first state was parsed, the first value is kept
            // and only the second is forced to 0.
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUPhoneProperty", "Error trying to getSimState.", e);
            secondState = 0;
        }
        return new int[]{firstState, secondState};
    }

    /**
     * Returns {mcc1, mnc1, mcc2, mnc2}, each "-32768" unless its slot's operator string is 4 to 6
     * characters with no comma; then the first three characters are the MCC and the rest the MNC,
     * e.g. "310260" gives "310" and "260". iArr holds the two slot states as from getSimStates and
     * is read only when z is true and the value has no comma, so it must then have at least two
     * elements.
     */
    public static String[] getSimOperatorParts(boolean z, int[] iArr) {
        TTQoSTestSize configHolder = Constants3.defaultConfig;
        String firstMcc = "-32768";
        String firstMnc = "-32768";
        String secondMcc = "-32768";
        String secondMnc = "-32768";
        try {
            String first;
            String second;
            String systemProperty = getSystemProperty("gsm.sim.operator.numeric");
            if (z) {
                if (!systemProperty.contains(",")) {
                    // a single value belongs to the only slot whose state is not absent (1)
                    if (iArr[0] != 1 && iArr[1] == 1) {
                        first = systemProperty;
                        second = null;
                    } else if (iArr[0] == 1 && iArr[1] != 1) {
                        first = null;
                        second = systemProperty;
                    } else {
                        // Both slots absent or both non-absent: the single value is assigned to
                        // neither slot.
                        first = null;
                        second = null;
                    }
                } else {
                    String[] split = systemProperty.split(",");
                    // More than two entries, or a trailing empty entry that split drops (as in
                    // "310260,"), leaves both slots unset.
                    if (split.length == 2) {
                        first = split[0];
                        second = split[1];
                    } else {
                        first = null;
                        second = null;
                    }
                }
            } else {
                first = systemProperty;
                second = getSystemProperty("gsm.sim.operator.numeric" + 2);
            }
            if (first != null && first.length() > 3 && first.length() < 7 && !first.contains(",")) {
                firstMcc = first.substring(0, 3);
                firstMnc = first.substring(3);
            }
            if (second != null && second.length() > 3 && second.length() < 7 && !second.contains(",")) {
                secondMcc = second.substring(0, 3);
                secondMnc = second.substring(3);
            }
        } catch (Exception e) {
            LogHelper.logIfEnabled(LogLevel.INFO.low, "TUPhoneProperty", "Exception in get properties #1", e);
        }
        return new String[]{firstMcc, firstMnc, secondMcc, secondMnc};
    }

    /**
     * The class object is passed as receiver, which invoke ignores for a static method. A null
     * result becomes "", and reflection failures are thrown on to the callers' catch blocks.
     */
    public static String getSystemProperty(String str) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName("android.os.SystemProperties");
        Method method = cls.getMethod("get", String.class);
        Object[] objArr = {str};
        if (method != null) {
            Object value = method.invoke(cls, objArr);
            if (value != null) {
                return value.toString();
            }
        }
        return "";
    }

    /**
     * Returns the cached answer from multiSimFlag once set. Otherwise it reports two SIMs if any
     * one of seven properties shows a second slot: a slot or SIM count of "2", a non-empty
     * multisim config, a comma in gsm.sim.state, dual-SIM "true", or a non-empty second phone
     * type. A failed read returns false without caching, so the next call tries again.
     */
    public static boolean isMultiSim() {
        int i = multiSimFlag;
        if (i == 0) {
            return false;
        }
        if (i != 1) {
            try {
                if (!getSystemProperty("ro.multisim.simslotcount").equals("2") && !getSystemProperty("ro.telephony.sim.count").equals("2") && getSystemProperty("persist.radio.multisim.config").equals("") && !getSystemProperty("persist.gemini.sim_num").equals("2") && !getSystemProperty("gsm.sim.state").contains(",") && !getSystemProperty("ro.hw.dualsim").equals("true") && getSystemProperty("gsm.current.phone-type2").equals("")) {
                    multiSimFlag = 0;
                    return false;
                }
                multiSimFlag = 1;
                return true;
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUPhoneProperty", "Error trying to define pre API22 multi SIM phone.", e);
                return false;
            }
        }
        return true;
    }

    // Maps a radio technology name from the system properties to a network type code.
    public static int mapNetworkType(String str) {
        // Upper-casing first makes every match below case-insensitive.
        String upperCase = str.toUpperCase();
        int sdkInt = Build.VERSION.SDK_INT;
        int typeIndex = 20;
        // From API level 25 these six names return at once; below it they reach the second switch,
        // which lists none of them, so they give 0.
        if (sdkInt >= 25) {
            switch (upperCase) {
                case "LTE_CA":
                    return 19;
                case "TD_SCDMA":
                    return 17;
                case "NR":
                case "NR_SA":
                    return 20;
                case "GSM":
                    return 16;
                case "IWLAN":
                    return 18;
                default:
                    break;
            }
        }
        switch (upperCase) {
            case "EVDO-REV.0":
                typeIndex = 0;
                break;
            case "EVDO-REV.A":
                typeIndex = 1;
                break;
            case "EVDO-REV.B":
                typeIndex = 2;
                break;
            case "LTE":
                typeIndex = 3;
                break;
            case "CDMA":
                typeIndex = 4;
                break;
            case "EDGE":
                typeIndex = 5;
                break;
            case "GPRS":
                typeIndex = 6;
                break;
            case "HSPA":
                typeIndex = 7;
                break;
            case "IDEN":
                typeIndex = 8;
                break;
            case "UMTS":
                typeIndex = 9;
                break;
            case "XRTT":
                typeIndex = 10;
                break;
            case "1XRTT":
                typeIndex = 11;
                break;
            case "EHRPD":
                typeIndex = 12;
                break;
            case "HSDPA":
                typeIndex = 13;
                break;
            case "HSPAP":
                typeIndex = 14;
                break;
            case "HSUPA":
                typeIndex = 15;
                break;
            case "CDMA-IS95A":
                typeIndex = 16;
                break;
            case "CDMA-IS95B":
                typeIndex = 17;
                break;
            case "EVDO_0":
                typeIndex = 18;
                break;
            case "EVDO_A":
                typeIndex = 19;
                break;
            case "EVDO_B":
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Second stage: several names share a code, e.g. "EVDO-REV.0" (index 0) and "EVDO_0"
        // (index 18) both give 5, "EVDO_B" keeps the starting index 20 and gives 12, and an
        // unmatched name (index -1) gives 0.
        switch (typeIndex) {
            case 0:
            case 18:
                return 5;
            case 1:
            case 19:
                return 6;
            case 2:
            case 20:
                return 12;
            case 3:
                return 13;
            case 4:
            case 16:
            case 17:
                return 4;
            case 5:
                return 2;
            case 6:
                return 1;
            case 7:
                return 10;
            case 8:
                return 11;
            case 9:
                return 3;
            case 10:
            case 11:
                return 7;
            case 12:
                return 14;
            case 13:
                return 8;
            case 14:
                return 15;
            case 15:
                return 9;
            default:
                return 0;
        }
    }
}
