/*
 * Holds the argument fragments of a ping command, each built with a leading space so they can be
 * joined directly. Builder.applyConfig fills them from a PingConfig with Locale.ENGLISH, so
 * numbers keep '.' as the decimal point; an interval of 0.2 becomes " -i 0.200000".
 */
package com.raltatia;

import java.util.Locale;

public final class PingOptions {
    public String packetSizeArg;
    public String host;
    public String ttl;
    public String intervalArg;
    public String extraArgs = "";
    public String outputFile = null;
    public String countArg;
    public String countArgAlt;
    public String command = "";
    public String timeoutOption = "";
    public String intervalArgAlt;

    public static final class Builder {
        public final PingOptions options = new PingOptions();

        public final void applyConfig(PingConfig config) {
            PingOptions options = this.options;
            String extra;

            options.countArg = String.format(Locale.ENGLISH, " -c %d", config.count);
            options.countArgAlt = String.format(Locale.ENGLISH, " -c %d", config.countAlt);
            options.packetSizeArg = String.format(Locale.ENGLISH, " -s %d", config.packetSize);
            options.intervalArg = String.format(Locale.ENGLISH, " -i %f", config.interval);
            options.intervalArgAlt = String.format(Locale.ENGLISH, " -i %f", config.intervalAlt);
            // A null extraArgs counts as ""; the config's text is used only if it is non-empty and
            // contains "-", otherwise the current value, "" by default, stays.
            options.extraArgs = !(extra = config.extraArgs == null ? "" : config.extraArgs).equals("") && extra.contains("-") ?
                    " " + extra : options.extraArgs;
        }
    }
}
