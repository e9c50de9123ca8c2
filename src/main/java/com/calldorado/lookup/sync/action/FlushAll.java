/*
 * One shared instance; trySend tells it apart by its type, not by identity.
 */
package com.calldorado.lookup.sync.action;

/**
 * Sync action: send every pending report again (ReportClient.trySend / sendThen).
 */
public final class FlushAll {
    public static final FlushAll instance = new FlushAll();
}
