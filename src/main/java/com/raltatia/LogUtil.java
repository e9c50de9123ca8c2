package com.raltatia;

/** A measurement config's database options: {@link TriggerFactory} adds its detailed NR state triggers when they are enabled. */
public final class LogUtil {
    public final Options options;

    public LogUtil(Options options) {
        this.options = options;
    }

    public static final class Options {
        public final boolean enabled;

        public Options(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
