/*
 * Empty abstract type with no members, usable only as a supertype.
 */
package com.calldorado.lookup.flow;

public abstract class StateBase {
}
