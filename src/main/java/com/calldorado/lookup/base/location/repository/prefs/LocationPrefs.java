package com.calldorado.lookup.base.location.repository.prefs;

/**
 * The location settings LocationChecker is given (a SessionComponent); it declares no members of
 * its own.
 */
public abstract class LocationPrefs {
}
