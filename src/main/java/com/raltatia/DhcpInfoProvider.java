/*
 * Exposes fields of the Wi-Fi DHCP lease as nullable integers. Every getter calls getDhcpInfo
 * afresh, so nothing is cached and values can change between calls; each returns null when the
 * permission setting is off or no WifiManager was supplied.
 */
package com.raltatia;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public final class DhcpInfoProvider implements DhcpSource {
    public final WifiManager wifiManager;
    public final ConnectivitySettings permissionChecker;

    public DhcpInfoProvider(WifiManager wifiManager, ConnectivitySettingsAdapter permissionChecker) {
        this.wifiManager = wifiManager;
        this.permissionChecker = permissionChecker;
    }

    @Override
    public final Integer getGateway() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        // Addresses come back as the raw int held in DhcpInfo, not as dotted strings; callers must
        // convert them.
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.gateway);
    }

    @Override
    public final Integer getServerAddress() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.serverAddress);
    }

    @Override
    public final Integer getDns2() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.dns2);
    }

    @Override
    public final Integer getLeaseDuration() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        // leaseDuration is passed through as stored in DhcpInfo, without unit conversion.
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.leaseDuration);
    }

    @Override
    public final Integer getIpAddress() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.ipAddress);
    }

    @Override
    public final Integer getDns1() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.dns1);
    }

    @Override
    public final Integer getNetmask() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        return dhcpInfo == null ? null : Integer.valueOf(dhcpInfo.netmask);
    }

    /**
     * The permission setting is checked first, so the WifiManager is not queried at all while it
     * reports disabled.
     */
    public final DhcpInfo getDhcpInfo() {
        if (this.permissionChecker.isEnabled()) {
            WifiManager manager = this.wifiManager;
            if (manager != null) {
                return manager.getDhcpInfo();
            }
            return null;
        }
        return null;
    }
}
