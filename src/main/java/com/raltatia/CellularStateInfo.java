/*
 * Builds one snapshot of cellular radio state from a TelephonySnapshot: NR state and signal, EN-DC
 * availability, NR frequency range, duplex mode, carrier aggregation, cell bandwidths and a
 * registration-info string. The second constructor fills the fields in a fixed order. On SDK 28
 * devices that expose the ExtTelephonyManager cache, it reads that cache first. It then reads the
 * ServiceState through public getters, through regexes over its toString() text, and by walking
 * its Parcel layout field by field. The static helpers do the parsing, while the getters pick
 * fallbacks and trim strings for output; each constructed instance with a ServiceState also
 * replaces the shared cachedSummary.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.telephony.CellIdentity;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;

import com.raltatia.sdk.framework.AppContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CellularStateInfo
{
    /**
     * Set only when the SDK 28 class probe recorded success. It gates the fallback NR state in
     * getNrStateValue and an early return in the constructor.
     */
    public boolean nrSupported;
    public int nrRsrp;
    public int nrRsrq;
    /**
     * The NR state read from the ServiceState, while fallbackNrState holds the one derived from
     * the ExtTelephonyManager cache; getNrStateValue prefers the fallback when this one is NONE,
     * NOT_PERFORMED or UNKNOWN.
     */
    public NrState nrState;
    public NrState fallbackNrState;
    public ResultStatus endcStatus;
    public SignalLevel nrFrequencyRange;
    public DuplexMode duplexMode;
    public CarrierAggregationState carrierAggregation;
    /**
     * Starts empty. A first element of Integer.MAX_VALUE makes getCellBandwidthsString print a
     * fixed placeholder instead of the list.
     */
    public int[] cellBandwidths;
    /**
     * Keeps 4 until the constructor copies ServiceState.getState().
     */
    public int serviceState;
    public NetworkRegistrationInfo nrRegistrationInfo;
    /**
     * Starts as the text "-16384", and getRegistrationInfoString compares against that exact text,
     * so the default and the check must match.
     */
    public String nriString;
    public ServiceState rawServiceState;
    /** An override of the snapshot's network type and channel; nothing in the first commit sets one. */
    public boolean hasOverride;
    public int overrideNetworkType = -16384;
    public int overrideChannel = -16384;
    public static Method[] declaredMethods;
    /**
     * Static and shared: each constructor call that reaches a non-null ServiceState replaces it,
     * so it reflects the most recent such instance.
     */
    public static String cachedSummary;
    
    /**
     * These defaults repeat the ones at the top of the other constructor, so keep the two lists in
     * step.
     */
    public CellularStateInfo() {
        this.nrSupported = false;
        final TTQoSTestSize defaultTestType = Constants3.defaultConfig;
        this.nrRsrp = -16384;
        this.nrRsrq = -16384;
        this.fallbackNrState = (this.nrState = NrState.NOT_PERFORMED);
        this.endcStatus = ResultStatus.NOT_PERFORMED;
        this.nrFrequencyRange = SignalLevel.NOT_PERFORMED;
        this.duplexMode = DuplexMode.NOT_PERFORMED;
        this.carrierAggregation = CarrierAggregationState.NOT_PERFORMED;
        this.cellBandwidths = new int[0];
        this.serviceState = 4;
        this.nrRegistrationInfo = null;
        this.nriString = "-16384";
        this.rawServiceState = null;
    }
    
    /**
     * Exact, case-sensitive match on three names. Null gives UNKNOWN, and any other text gives
     * NONE, including lower-case captures from the case-insensitive regexes.
     */
    public static NrState nrStateFromName(final String s) {
        if (s == null) {
            return NrState.UNKNOWN;
        }
        switch (s) {
            case "CONNECTED":
                return NrState.CONNECTED;
            case "RESTRICTED":
                return NrState.RESTRICTED;
            case "NOT_RESTRICTED":
                return NrState.NOT_RESTRICTED;
            default:
                return NrState.NONE;
        }
    }
    
    /**
     * Writes the registration info into a fresh Parcel, rewinds it and reads the fields in written
     * order up to the NR state int. hasExtraField adds one int read for a layout with one more
     * leading field. Any read failure is logged and leaves UNKNOWN, and the result passes through
     * NrState.normalizeValue.
     */
    public static int nrStateValueFromParcel(final NetworkRegistrationInfo networkRegistrationInfo, final boolean hasExtraField) {
        int value = NrState.UNKNOWN.getValue();
        try {
            final Parcel obtain = Parcel.obtain();
            networkRegistrationInfo.writeToParcel(obtain, 0);
            obtain.setDataPosition(0);
            // Skip the fields that precede the NR state in the parcel
            obtain.readInt();
            obtain.readInt();
            obtain.readInt();
            // The constructor tries true first above SDK 32 and retries with false when the result
            // is UNKNOWN.
            if (hasExtraField) {
                obtain.readInt();
            }
            obtain.readInt();
            obtain.readInt();
            obtain.readInt();
            obtain.readInt();
            obtain.readList(new ArrayList(), Integer.class.getClassLoader());
            obtain.readParcelable(CellIdentity.class.getClassLoader());
            obtain.readParcelable(Object.class.getClassLoader());
            obtain.readParcelable(Object.class.getClassLoader());
            value = obtain.readInt();
            obtain.readString();
        }
        catch (Exception ex) {
            // Failures are logged at warning level above SDK 33 and at info level otherwise.
            final int low = LogLevel.INFO.low;
            LogHelper.logIfEnabled(Build.VERSION.SDK_INT > 33 ? LogLevel.WARNING.low : low, CellularStateInfo.class.getName(), "Error retrieving parcelable NR STATE ", ex);
        }
        return NrState.normalizeValue(value);
    }
    
    /**
     * On SDK 30 and below the state is parsed from ServiceState.toString(); above SDK 30 the
     * caller's nrState is returned unchanged.
     */
    public static NrState nrStateFromServiceState(final ServiceState serviceState, final NrState nrState, final boolean unusedFlag) {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 30) {
            final String string = serviceState.toString();
            NrState nrState2 = NrState.UNKNOWN;
            if (string != null) {
                try {
                    // Flag 2 is Pattern.CASE_INSENSITIVE. Each match spans from a domain=PS marker
                    // to the next nrStat-prefixed key without crossing a '/'. The first match sets
                    // the state unconditionally.
                    final Matcher matcher = Pattern.compile("domain=PS[^/]*?nrStat\\w+=(\\w+)", 2).matcher(string);
                    while (matcher.find()) {
                        if (nrState2 != NrState.UNKNOWN) {
                            // Later matches only count for a registered LTE entry
                            final Matcher matcher2 = Pattern.compile("registrationState=(\\w+)", 2).matcher(matcher.group(0));
                            // Example: a first match gives NOT_RESTRICTED. A later span with
                            // registrationState=HOME, accessNetworkTechnology=LTE and
                            // nrState=CONNECTED replaces it with CONNECTED, while a later span
                            // that is not HOME or ROAMING changes nothing.
                            if (matcher2.find() && (matcher2.group(1).equals("HOME") || matcher2.group(1).equals("ROAMING"))) {
                                final Matcher matcher3 = Pattern.compile("accessNetworkTechnology=(\\w+)", 2).matcher(matcher.group(0));
                                if (matcher3.find() && matcher3.group(1).equals("LTE")) {
                                    nrState2 = nrStateFromName(matcher.group(1));
                                }
                            }
                            continue;
                        }
                        nrState2 = nrStateFromName(matcher.group(1));
                    }
                }
                catch (Exception ex) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUServiceS", "Exception during parsing nrState.", ex);
                }
            }
            // On SDK 30 an unparsed state falls back to the caller's value, unless that value is
            // NOT_PERFORMED, in which case UNKNOWN is returned.
            if (Build.VERSION.SDK_INT == 30 && nrState2 == NrState.UNKNOWN && nrState != NrState.NOT_PERFORMED) {
                return nrState;
            }
            return nrState2;
        }
        if (sdkInt > 30) {
            return nrState;
        }
        return NrState.UNKNOWN;
    }
    
    /**
     * Example: {Integer.MAX_VALUE, 20000} yields "[-32768]" whatever follows the first entry. An
     * empty array or {20000, 10000} goes to intArrayToString instead.
     */
    public final String getCellBandwidthsString() {
        final int[] cellBandwidths = this.cellBandwidths;
        if (cellBandwidths.length > 0 && cellBandwidths[0] == Integer.MAX_VALUE) {
            final Locale english = Locale.ENGLISH;
            final StringBuilder sb = new StringBuilder();
            final String s = "[%d]";
            sb.append(s);
            final String string = sb.toString();
            final Object[] args = new Object[1];
            final TTQoSTestSize defaultTestType = Constants3.defaultConfig;
            args[0] = -32768;
            final String format = String.format(english, string, args);
            return format;
        }
        return TUUtilityFunctions.intArrayToString(cellBandwidths);
    }
    
    /**
     * Returns the summary built by the last constructor call that had a ServiceState. With none,
     * it formats a default on every call without storing it: three "-16384" strings around
     * ResultState.NOT_PERFORMED's value.
     */
    public static String getDefaultSummary() {
        String summary = CellularStateInfo.cachedSummary;
        if (summary == null) {
            final Locale english = Locale.ENGLISH;
            final StringBuilder sb = new StringBuilder();
            final String s = "[%s,%s,%d,%s]";
            sb.append(s);
            final String string = sb.toString();
            final Object[] args = new Object[4];
            final TTQoSTestSize defaultTestType = Constants3.defaultConfig;
            args[0] = "-16384";
            args[1] = "-16384";
            args[2] = ResultState.NOT_PERFORMED.getValue();
            args[3] = "-16384";
            summary = String.format(english, string, args);
        }
        return summary;
    }

    /**
     * Returns nriString whole when n equals ErrorLevel.COMPLETED's value, below SDK 31, or when it
     * still holds the default; otherwise it returns the text before the first ';'. Example:
     * "NRState=3;NetworkRegistrationInfo{...}" becomes "NRState=3". A string of only ';' splits to
     * an empty array; the index error is caught, logged, and the whole string is returned.
     */
    public final String getRegistrationInfoString(final int n) {
        if (n == ErrorLevel.COMPLETED.getValue()) {
            return this.nriString;
        }
        if (Build.VERSION.SDK_INT < 31) {
            return this.nriString;
        }
        final TTQoSTestSize defaultTestType = Constants3.defaultConfig;
        if (!this.nriString.equals("-16384")) {
            try {
                return this.nriString.split(";")[0];
            }
            catch (Exception ex) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "NRI String", "Error getting NRI String.", ex);
                return this.nriString;
            }
        }
        return this.nriString;
    }

    /**
     * Substitutes the cache-derived fallback only when three conditions hold: NR extensions were
     * detected, the ServiceState-derived state is NONE, NOT_PERFORMED or UNKNOWN, and the fallback
     * is CONNECTED, RESTRICTED or NOT_RESTRICTED. Example: nrState left NOT_PERFORMED by the SDK
     * 28 early return, with fallback CONNECTED, returns CONNECTED's value.
     */
    public final int getNrStateValue() {
        final boolean nrSupported = this.nrSupported;
        NrState nrState = this.nrState;
        NrState nrState2 = this.fallbackNrState;
        final boolean b = nrSupported && (nrState == NrState.NONE || nrState == NrState.NOT_PERFORMED || nrState == NrState.UNKNOWN) && (nrState2 == NrState.CONNECTED || nrState2 == NrState.RESTRICTED || nrState2 == NrState.NOT_RESTRICTED);
        if (b) {
            nrState = nrState2;
        }
        return nrState.getValue();
    }
    
    /**
     * Uses the fallback-aware value, so a CONNECTED fallback counts as connected.
     */
    public final boolean isNrConnected() {
        return this.getNrStateValue() == NrState.CONNECTED.getValue();
    }

    /**
     * Order matters: the cache step runs before the ServiceState steps, and each early return
     * leaves every later field at its default.
     */
    public CellularStateInfo(final TelephonySnapshot telephonySnapshot, final Context context) {
        this.nrSupported = false;
        final TTQoSTestSize defaultTestType = Constants3.defaultConfig;
        this.nrRsrp = -16384;
        this.nrRsrq = -16384;
        this.fallbackNrState = (this.nrState = NrState.NOT_PERFORMED);
        this.endcStatus = ResultStatus.NOT_PERFORMED;
        this.nrFrequencyRange = SignalLevel.NOT_PERFORMED;
        this.duplexMode = DuplexMode.NOT_PERFORMED;
        this.carrierAggregation = CarrierAggregationState.NOT_PERFORMED;
        this.cellBandwidths = new int[0];
        this.serviceState = 4;
        this.nrRegistrationInfo = null;
        this.nriString = "-16384";
        this.rawServiceState = null;
        NetworkGeneration networkGeneration;
        // An UNKNOWN network type falls back to the app-wide generation. Only 4G and 5G enable the
        // cache step and the registration and carrier parsing below.
        if (AppContext.getNetworkType() == NetworkType.UNKNOWN) {
            networkGeneration = AppContext.getNetworkGeneration();
        }
        else {
            networkGeneration = NetworkGeneration.fromRadioTechnology(AppContext.getNetworkType());
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // Detect the Code Aurora NR extensions once
            if (AppContext.codeAuroraSupportState == 0 && Build.VERSION.SDK_INT == 28) {
                try {
                    Class.forName("org.codeaurora.internal.NetworkCallbackBase");
                    Class.forName("org.codeaurora.internal.NrIconType");
                    AppContext.codeAuroraSupportState = 2;
                }
                catch (Exception ex) {
                    AppContext.codeAuroraSupportState = 1;
                }
            }
            this.nrSupported = (AppContext.codeAuroraSupportState == 2);
            if (this.nrSupported && (networkGeneration == NetworkGeneration._4G || networkGeneration == NetworkGeneration._5G) && ExtTelephonyManager.getInstance(context) != null) {
                final ExtTelephonyManager.NrCache cache = ExtTelephonyManager.getInstance(context).cache;
                final NrState none = NrState.NONE;
                NrState fallbackNrState;
                // Checks run in priority order. An nrMode other than 0 or 1 gives NONE. Otherwise
                // a primary or secondary state of 1 or 2, or an rsrp within -156..-31, gives
                // CONNECTED. endcAvailable and dcnrRestriction both 1 give NOT_RESTRICTED, and
                // anything else gives RESTRICTED.
                if (cache.nrMode != 0 && cache.nrMode != 1) {
                    fallbackNrState = none;
                }
                else if (cache.primaryState == 1 || cache.primaryState == 2) {
                    fallbackNrState = NrState.CONNECTED;
                }
                else if (cache.secondaryState == 1 || cache.secondaryState == 2) {
                    fallbackNrState = NrState.CONNECTED;
                }
                else if (cache.rsrp >= -156 && cache.rsrp <= -31) {
                    fallbackNrState = NrState.CONNECTED;
                }
                else if (cache.endcAvailable == 1 && cache.dcnrRestriction == 1) {
                    fallbackNrState = NrState.NOT_RESTRICTED;
                }
                else {
                    fallbackNrState = NrState.RESTRICTED;
                }
                this.fallbackNrState = fallbackNrState;
                // Signal values are read only for a non-NONE fallback. Example: primaryState 1
                // with rsrp -200 and rsrq -11 stores -32768 and -11, while primaryState 0 stores
                // -16384 for both.
                if (fallbackNrState != none) {
                    final ExtTelephonyManager.NrCache signalCache = ExtTelephonyManager.getInstance(context).cache;
                    final int[] nrSignalStrength;
                    if (signalCache.primaryState < 1) {
                        nrSignalStrength = new int[]{-16384, -16384};
                    }
                    else {
                        int rsrp = signalCache.rsrp;
                        if (!(rsrp >= -156 && rsrp <= -31)) {
                            rsrp = -32768;
                        }
                        nrSignalStrength = new int[]{rsrp, signalCache.rsrq};
                    }
                    this.nrRsrp = nrSignalStrength[0];
                    this.nrRsrq = nrSignalStrength[1];
                }
                // On SDK 28 EN-DC comes from the cache: negative is UNKNOWN, 0 is NOT_AVAILABLE
                // and positive is AVAILABLE. When nrSupported is set, the early return below skips
                // the ServiceState parsing that would overwrite these values.
                if (Build.VERSION.SDK_INT == 28) {
                    final int endcValue = ExtTelephonyManager.getInstance(context).cache.endcAvailable;
                    ResultStatus endcAvailability;
                    if (endcValue < 0) {
                        endcAvailability = ResultStatus.UNKNOWN;
                    }
                    else if (endcValue == 0) {
                        endcAvailability = ResultStatus.NOT_AVAILABLE;
                    }
                    else {
                        endcAvailability = ResultStatus.AVAILABLE;
                    }
                    this.endcStatus = endcAvailability;
                    this.nrFrequencyRange = SignalLevel.UNKNOWN;
                }
            }
        }
        final ServiceState snapshotState = telephonySnapshot.serviceState;
        // Without a ServiceState, every later field keeps its default and cachedSummary stays as
        // it was.
        if ((this.rawServiceState = (snapshotState)) == null) {
            return;
        }
        this.serviceState = snapshotState.getState();
        // Missing or empty operator names and numeric code become -32768 when location permission
        // is usable and -16384 when it is not.
        final boolean locationUsable = TUUtilityFunctions.isLocationPermissionUsable(AppContext.context, false);
        String operatorAlphaShort = snapshotState.getOperatorAlphaShort();
        if (operatorAlphaShort == null || operatorAlphaShort.isEmpty()) {
            final TTQoSTestSize defaultTestType2 = Constants3.defaultConfig;
            if (!locationUsable) {
                operatorAlphaShort = "-16384";
            }
            else {
                operatorAlphaShort = "-32768";
            }
        }
        String operatorAlphaLong = snapshotState.getOperatorAlphaLong();
        if (operatorAlphaLong == null || operatorAlphaLong.isEmpty()) {
            final TTQoSTestSize defaultTestType3 = Constants3.defaultConfig;
            if (!locationUsable) {
                operatorAlphaLong = "-16384";
            }
            else {
                operatorAlphaLong = "-32768";
            }
        }
        String operatorNumeric = snapshotState.getOperatorNumeric();
        if (operatorNumeric == null || operatorNumeric.isEmpty()) {
            final TTQoSTestSize defaultTestType4 = Constants3.defaultConfig;
            if (locationUsable) {
                operatorNumeric = "-32768";
            }
            else {
                operatorNumeric = "-16384";
            }
        }
        // Example: short "Op", long "Operator", automatic selection and numeric "12345" give
        // "[Op,Operator,N,12345]", where N is ResultState.NO's value.
        CellularStateInfo.cachedSummary = String.format(Locale.ENGLISH, "[%s,%s,%d,%s]", operatorAlphaShort, operatorAlphaLong, (snapshotState.getIsManualSelection() ? ResultState.YES : ResultState.NO).getValue(), operatorNumeric);
        // Registration, carrier aggregation, duplex and NR parsing need SDK 25 or later and a 4G
        // or 5G generation.
        if (Build.VERSION.SDK_INT <= 24 || (networkGeneration != NetworkGeneration._4G && networkGeneration != NetworkGeneration._5G)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            // Use the first registered packet-switched entry
            NetworkRegistrationInfo registeredInfo = null;
            // Domain 2 is NetworkRegistrationInfo.DOMAIN_PS. On SDK 30 and later, finding no
            // registered PS entry skips the whole registration block, and nriString keeps its
            // default.
            if (Build.VERSION.SDK_INT >= 30) {
                for (final NetworkRegistrationInfo info : snapshotState.getNetworkRegistrationInfoList()) {
                    if (info.isRegistered() && info.getDomain() == 2) {
                        registeredInfo = info;
                        break;
                    }
                }
            }
            if (registeredInfo != null || Build.VERSION.SDK_INT == 29) {
                this.nrRegistrationInfo = registeredInfo;
                if (Build.VERSION.SDK_INT >= 30) {
                    final TTQoSTestSize defaultTestType5 = Constants3.defaultConfig;
                    this.nriString = "-32768";
                    final String string = registeredInfo.toString();
                    this.nriString = string;
                    if (Build.VERSION.SDK_INT >= 31) {
                        final NrState unknown = NrState.UNKNOWN;
                        int parcelValue = unknown.getValue();
                        // Above SDK 32 the parcel is read with the extra field first; an UNKNOWN
                        // result, or a lower SDK, uses the layout without it. The prefix makes
                        // nriString read like "NRState=2;NetworkRegistrationInfo{...}", which
                        // getRegistrationInfoString later cuts back to the part before ';'.
                        if (Build.VERSION.SDK_INT > 32) {
                            parcelValue = nrStateValueFromParcel(registeredInfo, true);
                        }
                        final int nrStateValue = parcelValue == unknown.getValue() ? nrStateValueFromParcel(registeredInfo, false) : parcelValue;
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append("NRState=" + nrStateValue + ";");
                        if (string != null) {
                            sb2.append(string);
                        }
                        this.nriString = sb2.toString();
                    }
                }
                else if (Build.VERSION.SDK_INT == 29) {
                    // On SDK 29 the PS entry is cut out of ServiceState.toString() with a
                    // case-insensitive regex, and no match leaves -32768.
                    final ServiceState rawServiceState = this.rawServiceState;
                    if (rawServiceState != null) {
                        final String string2 = rawServiceState.toString();
                        final TTQoSTestSize defaultTestType6 = Constants3.defaultConfig;
                        String nriString = "-32768";
                        try {
                            final Matcher matcher = Pattern.compile("(NetworkRegistrationInfo.?\\{[^/\\{]*?domain=PS[^/]*?\\}+?)[,\\]]", 2).matcher(string2);
                            if (matcher.find()) {
                                String candidate = matcher.group(1);
                                // Keep the last entry that is registered at home or roaming
                                searchLoop:
                                while (true) {
                                    // Trace: the first match is stored, then the inner loop scans
                                    // on. A HOME or ROAMING match restarts the outer loop, which
                                    // stores it, while other matches are skipped. When find fails
                                    // the loop breaks, so the first match survives only if no
                                    // later entry is registered.
                                    nriString = candidate;
                                    while (matcher.find()) {
                                        candidate = matcher.group(1);
                                        final Matcher matcher2 = Pattern.compile("registrationState=(\\w+)", 2).matcher(candidate);
                                        if (matcher2.find() && (matcher2.group(1).equals("HOME") || matcher2.group(1).equals("ROAMING"))) {
                                            continue searchLoop;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        catch (Exception ex2) {
                            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUServiceS", "Exception during parsing NRI.", ex2);
                        }
                        this.nriString = nriString;
                    }
                }
                // When location permission, checked here with the argument true, is not usable,
                // the cell identity text is replaced by cellIdentity=null.
                if (!TUUtilityFunctions.isLocationPermissionUsable(AppContext.context, true)) {
                    this.nriString = this.nriString.replaceAll("cellIdentity=.+:\\{.+\\} voiceSpecificInfo=", "cellIdentity=null voiceSpecificInfo=");
                }
            }
        }
        CellularStateInfo.declaredMethods = this.rawServiceState.getClass().getDeclaredMethods();
        final String string3 = this.rawServiceState.toString();
        CarrierAggregationState carrierAggregation = CarrierAggregationState.UNKNOWN;
        if (string3 != null) {
            try {
                // Case-insensitive match on the first UsingCarrierAggregation key. "true" in any
                // case gives USING_LTE_CA, any other word gives NOT_USING_LTE_CA, and no match
                // keeps UNKNOWN.
                final Matcher matcher3 = Pattern.compile("[^/]*?UsingCarrierAggregation=(\\w+)", 2).matcher(string3);
                if (matcher3.find(0)) {
                    final String group = matcher3.group(1);
                    if (group != null) {
                        carrierAggregation = (Boolean.parseBoolean(group) ? CarrierAggregationState.USING_LTE_CA : CarrierAggregationState.NOT_USING_LTE_CA);
                    }
                }
            }
            catch (Exception ex3) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUServiceS", "Exception during parsing NrFreq.", ex3);
            }
        }
        this.carrierAggregation = carrierAggregation;
        // Duplex mode and cell bandwidths need SDK 28 or later.
        if (Build.VERSION.SDK_INT <= 27) {
            return;
        }
        final int duplexMode = this.rawServiceState.getDuplexMode();
        DuplexMode duplexMode2;
        // 1 and 2 are ServiceState's FDD and TDD duplex constants; anything else maps to UNKNOWN.
        if (duplexMode != 1) {
            if (duplexMode != 2) {
                duplexMode2 = DuplexMode.UNKNOWN;
            }
            else {
                duplexMode2 = DuplexMode.TDD;
            }
        }
        else {
            duplexMode2 = DuplexMode.FDD;
        }
        this.duplexMode = duplexMode2;
        this.cellBandwidths = this.rawServiceState.getCellBandwidths();
        // On SDK 28 with the NR extensions, this keeps the cache-derived EN-DC and frequency
        // values and a NOT_PERFORMED nrState, which lets getNrStateValue use the fallback.
        if (this.nrSupported && Build.VERSION.SDK_INT <= 28) {
            return;
        }
        // The snapshot's own NR state is returned as-is above SDK 30 and serves as the SDK 30
        // fallback.
        this.nrState = nrStateFromServiceState(this.rawServiceState, telephonySnapshot.nrState, false);
        final String string4 = this.rawServiceState.toString();
        ResultStatus endcStatus = ResultStatus.UNKNOWN;
        if (string4 != null) {
            try {
                // Three patterns are tried in order, each find(0) restarting from the beginning,
                // and the first that matches supplies the value. "1" or "true" in exact case give
                // AVAILABLE, any other captured word gives NOT_AVAILABLE, and no match leaves
                // UNKNOWN.
                Matcher matcher4 = Pattern.compile("[^/]*?EndcStatus=(\\w+)\\s", 2).matcher(string4);
                if (!matcher4.find(0)) {
                    matcher4 = Pattern.compile("domain=PS[^/]*?endcAvailable\\s=\\s(\\w+)", 2).matcher(string4);
                }
                if (!matcher4.find(0)) {
                    matcher4 = Pattern.compile("domain=PS[^/]*?endcAvailable=(\\w+)\\s", 2).matcher(string4);
                }
                if (matcher4.find(0)) {
                    final String group2 = matcher4.group(1);
                    if (group2 != null) {
                        boolean available = false;
                        if (group2.equals("1") || group2.equals("true")) {
                            available = true;
                        }
                        if (available) {
                            endcStatus = ResultStatus.AVAILABLE;
                        }
                        else {
                            endcStatus = ResultStatus.NOT_AVAILABLE;
                        }
                    }
                }
            }
            catch (Exception ex4) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUServiceS", "Exception during parsing en-dc.", ex4);
            }
        }
        this.endcStatus = endcStatus;
        final ServiceState rawServiceState2 = this.rawServiceState;
        SignalLevel nrFrequencyRange;
        // SDK 31 and later read the frequency range from the ServiceState parcel; earlier levels
        // parse mNrFrequencyRange from toString().
        if (Build.VERSION.SDK_INT >= 31) {
            final int length = this.cellBandwidths.length;
            int frequencyRangeValue = SignalLevel.UNKNOWN.getValue();
            if (rawServiceState2 != null) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    // Written with flags 1, then rewound so the reads start at the first field.
                    rawServiceState2.writeToParcel(obtain, 1);
                    obtain.setDataPosition(0);
                    // Skip the fields that precede the NR frequency range in the parcel
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readString();
                    obtain.readString();
                    obtain.readString();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readInt();
                    obtain.readList(new ArrayList(), NetworkRegistrationInfo.class.getClassLoader());
                    obtain.readInt();
                    // The array is sized to cellBandwidths.length, the bandwidth count taken from
                    // this same ServiceState.
                    obtain.readIntArray(new int[length]);
                    frequencyRangeValue = obtain.readInt();
                }
                catch (Exception ex5) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUServiceS", "Exception during NrFreq from parcelable. ", ex5);
                }
            }
            SignalLevel parcelFrequencyRange = SignalLevel.UNKNOWN;
            // Values 1 to 4 map to LOW, MID, HIGH and MMWAVE. The UNKNOWN value, left in place
            // when the parcel read fails, stays UNKNOWN, as do 0 and any other value.
            if (frequencyRangeValue != parcelFrequencyRange.getValue()) {
                if (frequencyRangeValue == 1) {
                    parcelFrequencyRange = SignalLevel.LOW;
                }
                else if (frequencyRangeValue == 2) {
                    parcelFrequencyRange = SignalLevel.MID;
                }
                else if (frequencyRangeValue == 3) {
                    parcelFrequencyRange = SignalLevel.HIGH;
                }
                else if (frequencyRangeValue == 4) {
                    parcelFrequencyRange = SignalLevel.MMWAVE;
                }
            }
            nrFrequencyRange = parcelFrequencyRange;
        }
        else {
            final String string5 = rawServiceState2.toString();
            SignalLevel parsedFrequencyRange = SignalLevel.UNKNOWN;
            if (string5 != null) {
                try {
                    // Captures one optional minus sign and a single digit, so
                    // "mNrFrequencyRange=4" gives MMWAVE while "-1" stays UNKNOWN.
                    final Matcher matcher5 = Pattern.compile("mNrFrequencyRange=(-?[0-9])", 2).matcher(string5);
                    if (matcher5.find(0)) {
                        final String group3 = matcher5.group(1);
                        if (group3 != null) {
                            final int rangeValue = Integer.parseInt(group3);
                            if (rangeValue == 1) {
                                parsedFrequencyRange = SignalLevel.LOW;
                            }
                            else if (rangeValue == 2) {
                                parsedFrequencyRange = SignalLevel.MID;
                            }
                            else if (rangeValue == 3) {
                                parsedFrequencyRange = SignalLevel.HIGH;
                            }
                            else if (rangeValue == 4) {
                                parsedFrequencyRange = SignalLevel.MMWAVE;
                            }
                        }
                    }
                }
                catch (Exception ex6) {
                    LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUServiceS", "Exception during parsing NrFreq.", ex6);
                }
            }
            nrFrequencyRange = parsedFrequencyRange;
        }
        this.nrFrequencyRange = nrFrequencyRange;
    }
}
