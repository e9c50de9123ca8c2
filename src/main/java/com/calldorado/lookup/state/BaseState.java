/*
 * Declares an abstract state type with no members of its own.
 */
package com.calldorado.lookup.state;

public abstract class BaseState {
}
