package com.calldorado.lookup.data;

/**
 * The payload a stored record entry carries.
 */
public abstract class EntryPayload {
}
