package com.calldorado.lookup.core.connection;

public final class DisconnectedState extends ConnectionState {
    /**
     * Singleton for code 2; compare by identity, since equals is not overridden.
     */
    public static final DisconnectedState instance = new DisconnectedState();

    public DisconnectedState() {
        super(2);
    }
}
