/*
 * An immutable key and value pair; nothing checks either for null.
 */
package com.raltatia;

/** A row of the key_value_data table. */
public final class KeyValueEntry {
    public final String id;
    public final String value;

    public KeyValueEntry(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
