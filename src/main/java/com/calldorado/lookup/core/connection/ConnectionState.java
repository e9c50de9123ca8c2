package com.calldorado.lookup.core.connection;

public abstract class ConnectionState {
    /**
     * Unknown uses 0, Connected uses 1 and Disconnected uses 2; the codes are fixed per subclass.
     */
    public final int code;

    public ConnectionState(int code) {
        this.code = code;
    }
}
