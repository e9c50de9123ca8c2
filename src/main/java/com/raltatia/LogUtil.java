/*
 * Pairs a boolean option with a measurement config's database settings; all fields are final, so
 * an instance never changes after construction.
 */
package com.raltatia;

/**
 * A measurement config's database options: {@link TriggerFactory} adds its detailed NR state triggers when they are enabled;
 * its settings hold the NR state expression and network mode flag NetworkTypeResolver reads.
 */
public final class LogUtil {
    public final Options options;
    public final DatabaseSettings settings;

    /**
     * Either argument may be null, since nothing checks them.
     */
    public LogUtil(Options options, DatabaseSettings settings) {
        this.options = options;
        this.settings = settings;
    }

    /**
     * Static nested, so an instance needs no enclosing LogUtil.
     */
    public static final class Options {
        public final boolean enabled;

        public Options(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static final class DatabaseSettings {
        /** The expression that finds the NR state in the service state's text (null: the matcher's own). */
        public final String networkOperator;
        /** 0: an NR advanced display override counts as 5G mmWave. */
        public final int networkModeFlag;

        public DatabaseSettings(String networkOperator, int networkModeFlag) {
            this.networkOperator = networkOperator;
            this.networkModeFlag = networkModeFlag;
        }
    }
}
