/*
 * Declares getters for the Wi-Fi DHCP lease values, boxed so that an unreadable value is null
 * rather than 0.
 */
package com.raltatia;

/** The DHCP values of the Wi-Fi network; null where they can't be read. */
public interface DhcpSource {
    Integer getGateway();

    Integer getServerAddress();

    Integer getDns2();

    Integer getLeaseDuration();

    Integer getIpAddress();

    Integer getDns1();

    Integer getNetmask();
}
