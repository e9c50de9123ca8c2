/*
 * Two strings fixed at construction and never checked, so either may be null or empty, exactly as
 * the caller passed it.
 */
package com.raltatia;

/**
 * An address to test against and its label (EndpointListCodec's "endpoint" and "name"; TestServers'
 * fixed servers).
 */
public final class EndpointInfo {
    public final String endpoint;
    public final String name;

    public EndpointInfo(String endpoint, String name) {
        this.endpoint = endpoint;
        this.name = name;
    }
}
