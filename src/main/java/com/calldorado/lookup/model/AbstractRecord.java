/*
 * Record contract: subclasses supply a title and start and end long values.
 */
package com.calldorado.lookup.model;

public abstract class AbstractRecord {

    public abstract long getEndMillis();

    public abstract long getStartMillis();

    public abstract String getTitle();
}
