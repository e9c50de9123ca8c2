/*
 * An immutable row: the id and name are fixed at construction, with no check on either.
 */
package com.raltatia;

/** A row of the broadcast_receivers table: a trigger receiver registered at runtime. */
public final class BroadcastReceiverRecord {
    public final long id;
    public final String name;

    public BroadcastReceiverRecord(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
