/*
 * Seven settings fixed at construction; the long and int arguments are boxed into the Long and
 * Integer fields, so none of those fields is ever null here.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

/**
 * One HTTP network test's settings: the URL and method, timeout (ms), the range of the URL's
 * random suffix, the monitor's collection rate (ms), the test size and the chance (percent) it runs.
 */
public final class HttpTestConfig {
    public final String url;
    public final String httpMethod;
    public final Long timeoutMs;
    public final int urlSuffixRange;
    public final Long monitorCollectionRateMs;
    public final TTQoSTestSize testSize;
    /**
     * A percent chance, stored as given with no range check.
     */
    public final Integer probability;

    public HttpTestConfig(String url, String httpMethod, long timeoutMs, int urlSuffixRange, long monitorCollectionRateMs,
                          TTQoSTestSize testSize, int probability) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.timeoutMs = timeoutMs;
        this.urlSuffixRange = urlSuffixRange;
        this.monitorCollectionRateMs = monitorCollectionRateMs;
        this.testSize = testSize;
        this.probability = probability;
    }
}
