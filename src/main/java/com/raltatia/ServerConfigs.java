/*
 * Defines two fixed server descriptors with identical numeric settings that differ only in their
 * label prefix and host name.
 */
package com.raltatia;

public final class ServerConfigs {
    public static final ServerDescriptor ec2Server = new ServerDescriptor(1, 64672, 200, 28, 150, 27373, 24, "ec2_0-whatsapp-opus-24kbps", "voip-test-1.example");
    public static final ServerDescriptor gceServer = new ServerDescriptor(1, 64672, 200, 28, 150, 27373, 24, "gce_0-whatsapp-opus-24kbps", "voip-test-2.example");
}
