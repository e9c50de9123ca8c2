/*
 * Records the current Wi-Fi connection in plain fields: BSSID, SSID, frequency, channel width,
 * Wi-Fi standard, carrier provisioner and security type. The constructor starts every field at a
 * placeholder and returns early for an UNKNOWN connection type. It calls markUnavailable and
 * returns when no WifiManager or no WifiInfo can be obtained. Otherwise each field is filled on
 * its own from WifiInfo and, when location access allows, the scan results, each behind API-level
 * and permission gates with its own fallback placeholder.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.List;

public final class WifiConnectionInfo extends ConnectionInformation {
    /**
     * The BSSID, SSID and provisionerName strings hold a real value or the placeholders -16384 or
     * -32768; frequency uses -32768 as its placeholder.
     */
    public String bssid;
    public String ssid;
    public int frequency;
    /**
     * channelWidth, wifiStandard and securityType store the integer getValue of their enums, not
     * the enum itself.
     */
    public int channelWidth;
    public int wifiStandard;
    public String provisionerName;
    public int securityType;

    public WifiConnectionInfo(Context context, long connCheckReferenceId, ConnectionType connType) {
        super(connCheckReferenceId, connType, connType == ConnectionType.UNKNOWN);
        ConnectionType unknownType = ConnectionType.UNKNOWN;
        TTQoSTestSize defaultType = Constants3.defaultConfig;
        String provisioner = "-16384";
        this.bssid = "-16384";
        this.ssid = "-16384";
        this.frequency = -32768;
        this.channelWidth = ChannelWidth.NOT_PERFORMED.getValue();
        this.wifiStandard = WifiStandard.NOT_PERFORMED.getValue();
        this.provisionerName = "-16384";
        this.securityType = WifiSecurity.NOT_PERFORMED.getValue();

        // An UNKNOWN connection keeps the placeholders set above and reads nothing from the
        // system.
        if (connType == unknownType) {
            return;
        }

        WifiStateManager wifiManager = WifiStateManager.getInstance(context);
        // A null WifiManager means no Wi-Fi data can be read, so every field takes the
        // markUnavailable values.
        boolean hasWifiManager = wifiManager.wifiManager != null;
        if (!hasWifiManager) {
            markUnavailable();
            LogHelper.logIfEnabled(LogLevel.ERROR.low, "TUConnection_WIFI_Info",
                    "WifiManager system service could not be acquired when creating WiFi info object",
                    null);
            return;
        }

        boolean locationAccessible = TUUtilityFunctions.isLocationAccessible(context);

        WifiInfo wifiInfo = null;
        List<ScanResult> scanResults = null;
        // A WifiManagerException from either call is logged and swallowed; if getScanResults
        // threw, wifiInfo is already set and the scan-based steps see null scan results.
        try {
            wifiInfo = wifiManager.getConnectionInfo();

            // scanResults seem to require location permissions check before calling
            if (locationAccessible) {
                scanResults = wifiManager.getScanResults();
            }
        } catch (WifiManagerException wifiEx) {

            LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUConnection_WIFI_Info",
                    StringBuilderFactory.create("TUWifiManagerException failed to get WifiInfo: ").append(wifiEx.getMessage()).toString(), wifiEx);
        }

        // Without WifiInfo no field can be filled, so the placeholders are replaced by the
        // markUnavailable values.
        if (wifiInfo == null) {
            markUnavailable();
            return;
        }

        this.bssid = ConnectionInformation2.getBssid(context, wifiInfo);

        String ssidInfo;
        // The SSID is read only when Wi-Fi is connected and both permission checks pass, otherwise
        // it is -16384; a readable but empty or unknown SSID becomes -32768.
        if (ConnectionInformation2.isWifiConnected(context, false) && TUUtilityFunctions.wifiManagerGranted && ConnectionInformation2.hasWifiInfoAccess(context, false)) {
            ssidInfo = wifiInfo.getSSID();
            if (ssidInfo != null && !ssidInfo.equals("") && !ssidInfo.equals("<unknown ssid>") && !"<unknown ssid>".equalsIgnoreCase(ssidInfo)) {
                if (ssidInfo.startsWith("\"")) {
                    // Drops the first and last characters of a quoted SSID, so "Home" with its
                    // quotes becomes Home.
                    ssidInfo = ssidInfo.substring(1, ssidInfo.length() - 1);
                }
            } else {
                defaultType = Constants3.defaultConfig;
                ssidInfo = "-32768";
            }
        } else {
            defaultType = Constants3.defaultConfig;
            ssidInfo = "-16384";
        }
        this.ssid = ssidInfo;

        int frequencyValue = -32768;
        // WifiInfo's frequency is used when positive; otherwise the first scan result whose BSSID
        // equals wifiInfo.getBSSID() and has a positive frequency supplies it, and with no match
        // it stays -32768.
        if (wifiInfo.getFrequency() > 0) {
            frequencyValue = wifiInfo.getFrequency();
        } else if (scanResults == null || scanResults.isEmpty() || wifiInfo.getBSSID() == null) {
            defaultType = Constants3.defaultConfig;
        } else {
            String connectedBssid = wifiInfo.getBSSID();
            for (int i = 0; i < scanResults.size(); i++) {
                if (connectedBssid.equals(scanResults.get(i).BSSID)
                        && scanResults.get(i).frequency > 0) {
                    frequencyValue = scanResults.get(i).frequency;
                    break;
                }
            }
        }

        this.frequency = frequencyValue;


        // Matched on this.bssid from ConnectionInformation2, unlike frequency, which matches on
        // wifiInfo.getBSSID().
        if (TUUtilityFunctions.wifiManagerGranted && locationAccessible) {
            // Channel width needs both the manager grant and location access, else NOT_PERFORMED;
            // missing scan results, a placeholder BSSID or no matching scan entry each give
            // UNKNOWN.
            if (scanResults == null) {
                this.channelWidth = ChannelWidth.UNKNOWN.getValue();
            } else {
                defaultType = Constants3.defaultConfig;
                String bssid = this.bssid;
                if (bssid.equals("-16384") || bssid.equals("-32768")) {
                    this.channelWidth = ChannelWidth.UNKNOWN.getValue();
                } else {
                    Iterator<ScanResult> channelWidthIt = scanResults.iterator();
                    while (true) {
                        if (!channelWidthIt.hasNext()) {
                            this.channelWidth = ChannelWidth.UNKNOWN.getValue();
                            break;
                        }
                        ScanResult scanResult = channelWidthIt.next();
                        // The first scan result with the same BSSID decides, its raw width code
                        // mapped through ChannelWidth.fromCode.
                        if (bssid.equals(scanResult.BSSID)) {
                            ChannelWidth value = ChannelWidth.fromCode(scanResult.channelWidth);
                            this.channelWidth = value.getValue();
                            break;
                        }
                    }
                }
            }
        } else {
            this.channelWidth = ChannelWidth.NOT_PERFORMED.getValue();
        }

        // WifiInfo.getWifiStandard exists from API level 30, so older devices and disconnected or
        // ungranted states record NOT_PERFORMED.
        if (Build.VERSION.SDK_INT >= 30 && TUUtilityFunctions.wifiManagerGranted && ConnectionInformation2.isWifiConnected(context, false)) {
            int wifiStandard = wifiInfo.getWifiStandard();
            WifiStandard value = WifiStandard.fromCode(wifiStandard);
            this.wifiStandard = value.getValue();
        } else {
            this.wifiStandard = WifiStandard.NOT_PERFORMED.getValue();
        }

        // provisioner stays -16384 unless the API level is above 30, the manager grant is held and
        // a carrier subscription id is present; a failure while resolving the carrier name sets
        // -32768.
        if (context == null) {
            LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUConnectionInformation",
                    "Null Context passed to getWifiProvisionerName", null);
        } else if (Build.VERSION.SDK_INT > 30 && TUUtilityFunctions.wifiManagerGranted) {
            try {
                int subscriptionId = wifiInfo.getSubscriptionId();
                // -1 means the network is not provisioned by a carrier subscription
                if (subscriptionId != -1) {
                    // A TelephonyManager scoped to the Wi-Fi network's subscription id is used, so
                    // the carrier name belongs to that SIM.
                    provisioner = ConnectionInformation2.getSimCarrierName(((TelephonyManager) context.getSystemService("phone"))
                            .createForSubscriptionId(subscriptionId));
                }
            } catch (Exception e) {
                LogHelper.logException("TUConnectionInformation", e, "getWifiProvisionerName");
                provisioner = "-32768";
            }
        }
        this.provisionerName = provisioner;

        if (Build.VERSION.SDK_INT > 30 && TUUtilityFunctions.wifiManagerGranted) {
            WifiSecurity securityType;
            switch (wifiInfo.getCurrentSecurityType()) {
                // Codes -1 through 12 map one to one onto WifiSecurity constants; -1 becomes
                // SECURITY_TYPE_UNKNOWN, which differs from the UNKNOWN used for any unlisted
                // code.
                case -1:
                    securityType = WifiSecurity.SECURITY_TYPE_UNKNOWN;
                    break;
                case 0:
                    securityType = WifiSecurity.SECURITY_TYPE_OPEN;
                    break;
                case 1:
                    securityType = WifiSecurity.SECURITY_TYPE_WEP;
                    break;
                case 2:
                    securityType = WifiSecurity.SECURITY_TYPE_PSK;
                    break;
                case 3:
                    securityType = WifiSecurity.SECURITY_TYPE_EAP;
                    break;
                case 4:
                    securityType = WifiSecurity.SECURITY_TYPE_SAE;
                    break;
                case 5:
                    securityType = WifiSecurity.SECURITY_TYPE_EAP_WPA3_ENTERPRISE_192_BIT;
                    break;
                case 6:
                    securityType = WifiSecurity.SECURITY_TYPE_OWE;
                    break;
                case 7:
                    securityType = WifiSecurity.SECURITY_TYPE_WAPI_PSK;
                    break;
                case 8:
                    securityType = WifiSecurity.SECURITY_TYPE_WAPI_CERT;
                    break;
                case 9:
                    securityType = WifiSecurity.SECURITY_TYPE_EAP_WPA3_ENTERPRISE;
                    break;
                case 10:
                    securityType = WifiSecurity.SECURITY_TYPE_OSEN;
                    break;
                case 11:
                    securityType = WifiSecurity.SECURITY_TYPE_PASSPOINT_R1_R2;
                    break;
                case 12:
                    securityType = WifiSecurity.SECURITY_TYPE_PASSPOINT_R3;
                    break;
                default:
                    securityType = WifiSecurity.UNKNOWN;
                    break;
            }
            this.securityType = securityType.getValue();
        } else {
            this.securityType = WifiSecurity.NOT_PERFORMED.getValue();
        }

    }

    /**
     * Overwrites every field with failure values: -32768 for the strings and frequency, UNKNOWN
     * channel width, and ERROR for the standard and security type. Callers return right after, so
     * nothing later replaces these values.
     */
    public final void markUnavailable() {
        TTQoSTestSize defaultType = Constants3.defaultConfig;
        int dts = -32768;
        this.bssid = "-32768";
        this.ssid = "-32768";
        this.frequency = dts;
        this.channelWidth = ChannelWidth.UNKNOWN.getValue();
        this.wifiStandard = WifiStandard.ERROR.getValue();
        this.provisionerName = "-32768";
        this.securityType = WifiSecurity.ERROR.getValue();
    }
}
