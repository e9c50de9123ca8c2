package com.calldorado.lookup.store.convert;

/**
 * Named among ReminderDb's type converters. No column of the tables ReminderDbOpenDelegate
 * creates needs a conversion, so it has no members.
 */
public final class FieldConverter {
}
