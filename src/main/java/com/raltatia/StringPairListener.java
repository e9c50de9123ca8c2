package com.raltatia;

public final class StringPairListener implements AsyncUploader.Listener {
    public final Clock config;

    @Override
    public final void onComplete() {
    }

    public StringPairListener(TestConfig testConfig) {
        this.config = testConfig;
    }

    /**
     * Overwrites both values on the config, so only the most recent pair is kept.
     */
    @Override
    public final void onPair(String first, String second) {
        Clock config = this.config;
        config.firstValue = first;
        config.secondValue = second;
    }
}
