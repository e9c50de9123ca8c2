package com.calldorado.lookup.core.connection;

public final class ConnectedState extends ConnectionState {
    /**
     * Singleton for code 1; compare by identity, since equals is not overridden.
     */
    public static final ConnectedState instance = new ConnectedState();

    public ConnectedState() {
        super(1);
    }
}
