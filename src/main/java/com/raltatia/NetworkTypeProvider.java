/*
 * A single-method source of the current network type as an int.
 */
package com.raltatia;

/** Gives the type of the active network (ConnectivityManager's TYPE_ values, -1 for none). */
public interface NetworkTypeProvider {
    int getNetworkType();
}
