package com.calldorado.lookup.store;

/**
 * Base of the lookup's result-holding jobs.
 */
public abstract class ResultStore {
}
