/*
 * One shared instance; trySend tells it apart by its type, not by identity.
 */
package com.calldorado.lookup.sync.action;

/**
 * Sync action: send the oldest pending report again (ReportClient.trySend).
 */
public final class Flush {
    public static final Flush instance = new Flush();
}
