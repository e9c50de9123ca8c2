/*
 * Exposes a shared instance of this BaseState subclass, which has no members.
 */
package com.calldorado.lookup.state;

public final class ThirdState extends BaseState {
    public static final ThirdState instance = new ThirdState();
}
