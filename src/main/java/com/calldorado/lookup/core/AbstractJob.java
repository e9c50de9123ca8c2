/*
 * Abstract ResultStore subtype that adds no members of its own.
 */
package com.calldorado.lookup.core;

import com.calldorado.lookup.store.ResultStore;

public abstract class AbstractJob extends ResultStore {
}
