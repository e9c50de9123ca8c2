/*
 * Base for stores over a SharedPreferences backend, which this class leaves null until it is set.
 * Subclasses supply listing by type, removal before a time, and bulk deletion.
 */
package com.calldorado.lookup.storage.base;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A store of entries kept in a key-value backend.
 */
public abstract class AbstractStore {
    public SharedPreferences backend;

    public abstract List listByType(int type);

    public abstract int removeBefore(long time);

    public abstract int deleteEntries(ArrayList entries);
}
