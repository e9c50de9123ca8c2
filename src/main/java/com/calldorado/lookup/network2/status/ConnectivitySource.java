package com.calldorado.lookup.network2.status;

/**
 * Where a connectivity monitor gets its ConnectivityManager.
 */
public interface ConnectivitySource {
}
