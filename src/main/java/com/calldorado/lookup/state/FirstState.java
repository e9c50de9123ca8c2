/*
 * Exposes a shared instance of this BaseState subclass, which has no members.
 */
package com.calldorado.lookup.state;

public final class FirstState extends BaseState {
    public static final FirstState instance = new FirstState();
}
