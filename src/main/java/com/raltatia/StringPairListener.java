/*
 * Receives string pairs from an AsyncUploader and writes the first as the IP address and the
 * second as the host of the shared TestConfig; completion does nothing.
 */
package com.raltatia;

public final class StringPairListener implements AsyncUploader.Listener {
    public final TestConfig config;

    @Override
    public final void onComplete() {
    }

    public StringPairListener(TestConfig testConfig) {
        this.config = testConfig;
    }

    @Override
    public final void onPair(String first, String second) {
        TestConfig config = this.config;
        config.setIpAddress(first);
        config.setHost(second);
    }
}
