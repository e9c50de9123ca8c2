package com.calldorado.lookup.binder;

/**
 * Named among ReminderDb's type converters. No column of the tables ReminderDbOpenDelegate
 * creates needs a conversion, so it has no members.
 */
public final class BinderTypeConverter {
}
