/*
 * Extracts NR values by running regular expressions over ServiceState.toString(), reading the
 * first capture group of the first match. getNrState picks a pattern and hands it to parseState,
 * which turns the captured text into an Integer; matchPatterns tries several patterns through
 * parseState in list order. The patterns are static and compiled once, and the class keeps no
 * mutable state.
 */
package com.raltatia.sdk.common.measurements.base;

import android.telephony.ServiceState;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds 5G NR values in the text of a ServiceState (its toString), where the platform shows them
 * and has no public getter: the NR state of the registration, the NR frequency range and the NR
 * bearer. A value is the number the text shows, or for a state name its NrState value; a name
 * that is no NrState gives -1, a value not in the text gives null.
 */
public final class NrStateRegexMatcher {
    /** The NR state of a registration, as NetworkRegistrationInfo numbers it. */
    public enum NrState {
        NONE(0),
        RESTRICTED(1),
        NOT_RESTRICTED(2),
        CONNECTED(3);

        public final int value;

        NrState(int value) {
            this.value = value;
        }
    }

    /**
     * Case-insensitive, so it also matches the spelling "NrState="; \w+ captures either a number
     * or a state name such as NOT_RESTRICTED.
     */
    public static final Pattern NR_STATE_REGEX = Pattern.compile("nrState\\s*=\\s*(\\w+)", Pattern.CASE_INSENSITIVE);

    public static final Pattern NR_FREQUENCY_RANGE_REGEX = Pattern.compile("mNrFrequencyRange\\s*=\\s*(-?\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * Order matters: mNrBearer is tried first. Because case is ignored, the plain nrBearer pattern
     * also matches inside mNrBearer text, so it serves as the fallback for text that shows only
     * nrBearer.
     */
    public static final List<Pattern> nrBearerPatterns = Arrays.asList(
            Pattern.compile("mNrBearer\\s*=\\s*(-?\\d+)", Pattern.CASE_INSENSITIVE),
            Pattern.compile("nrBearer\\s*=\\s*(-?\\d+)", Pattern.CASE_INSENSITIVE));

    /**
     * The NR state in the service state's text, found with the given expression (e.g. a
     * device's own, from the settings) or else with {@link #NR_STATE_REGEX}.
     */
    public Integer getNrState(ServiceState serviceState, String regex) {
        if (serviceState == null) {
            return null;
        }
        Pattern pattern = NR_STATE_REGEX;
        // A null or empty regex keeps the default. A regex that fails to compile throws
        // PatternSyntaxException, a RuntimeException, and also falls back to the default instead
        // of failing the read.
        if (regex != null && regex.length() > 0) {
            try {
                pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            } catch (RuntimeException e) {
                pattern = NR_STATE_REGEX;
            }
        }
        return parseState(serviceState.toString(), pattern);
    }

    /** The first group of the pattern's first match in the text, as a value. */
    public static Integer parseState(String text, Pattern pattern) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text);
        // A custom pattern without a capture group, or one whose group did not take part in the
        // match, yields null.
        if (!matcher.find() || matcher.groupCount() < 1 || matcher.group(1) == null) {
            return null;
        }
        String found = matcher.group(1);
        try {
            // Numeric text wins: "nrState=3" gives 3. "nrState=connected" fails parsing and then
            // matches a NrState name with case ignored, giving 3. "nrState=FOO" gives -1, the same
            // as a shown -1.
            return Integer.valueOf(found);
        } catch (NumberFormatException e) {
            for (NrState state : NrState.values()) {
                if (state.name().equalsIgnoreCase(found)) {
                    return state.value;
                }
            }
            return -1;
        }
    }

    /** The value of the first of the patterns that matches the text. */
    public static Integer matchPatterns(String text, List<Pattern> patterns) {
        for (Pattern pattern : patterns) {
            Integer value = parseState(text, pattern);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
