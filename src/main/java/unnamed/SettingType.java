/*
 * Serializable wrapper around a setting's type name. Its toString returns the bare name, so it
 * prints as plain text.
 */
package unnamed;

import java.io.Serializable;

/**
 * The type name of a server-sent setting (SettingModel), matched ignoring case.
 */
public class SettingType implements Serializable {
    public final String name;

    public SettingType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
