/*
 * Resolves JSON field names for a field mode.
 */
package com.calldorado.lookup.serialization.keys.names;

import com.calldorado.lookup.scan.json.JsonFieldMode;

/**
 * Hidden-string table (decodes nothing): the JSON field names per mode are not decoded here, so
 * resolve gives back the name it is asked for, whatever the mode.
 */
public abstract class KeyNames {
    /**
     * Because name comes back unchanged, the mode never alters the result, and a null name returns
     * null.
     */
    public static String resolve(String name, JsonFieldMode mode) {
        return name;
    }
}
