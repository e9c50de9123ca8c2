package com.calldorado.lookup.core.connection;

public final class UnknownState extends ConnectionState {
    /**
     * Singleton for code 0; compare by identity, since equals is not overridden.
     */
    public static final UnknownState instance = new UnknownState();

    public UnknownState() {
        super(0);
    }
}
