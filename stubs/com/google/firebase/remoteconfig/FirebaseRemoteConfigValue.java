// Stand-in for Firebase Remote Config's value (not served here): one string, read as each type the
// way the real SDK reads it (a missing key gives "", false and 0).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value) {
        this(value, value == null ? FirebaseRemoteConfig.VALUE_SOURCE_STATIC : FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT);
    }

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value == null ? "" : value;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        String trimmed = value.trim().toLowerCase();
        if (trimmed.equals("1") || trimmed.equals("true") || trimmed.equals("t") || trimmed.equals("yes")
                || trimmed.equals("y") || trimmed.equals("on")) {
            return true;
        }
        if (trimmed.isEmpty() || trimmed.equals("0") || trimmed.equals("false") || trimmed.equals("f")
                || trimmed.equals("no") || trimmed.equals("n") || trimmed.equals("off")) {
            return false;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
    }

    public long asLong() {
        // Here and in asDouble, a blank value gives 0 from any source; Firebase gives 0 only for a
        // static value and otherwise throws IllegalArgumentException.
        return value.trim().isEmpty() ? 0L : Long.parseLong(value.trim());
    }

    public double asDouble() {
        return value.trim().isEmpty() ? 0D : Double.parseDouble(value.trim());
    }
}
