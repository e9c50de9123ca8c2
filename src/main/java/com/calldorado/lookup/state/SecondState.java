/*
 * Exposes a shared instance of this BaseState subclass, which has no members.
 */
package com.calldorado.lookup.state;

public final class SecondState extends BaseState {
    public static final SecondState instance = new SecondState();
}
