/*
 * Holds a trigger row's id and name as immutable values.
 */
package com.raltatia;

/** A row of the triggers table. */
public final class TriggerEntity {
    public final long id;
    public final String name;

    public TriggerEntity(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
