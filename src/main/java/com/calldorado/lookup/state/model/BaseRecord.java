/*
 * Declares an abstract record type with no members of its own.
 */
package com.calldorado.lookup.state.model;

public abstract class BaseRecord {
}
