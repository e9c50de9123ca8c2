package com.calldorado.lookup.store.api;

/**
 * What holds the lookup's key-value stores (ReminderDb: posterStore and stateStore).
 */
public interface StoreHolder {
}
