/*
 * Channel for the success, or failure with a reason, of one loader request.
 */
package com.calldorado.ad;

/**
 * Receives the outcome of one ad loader's request.
 */
public interface AdResultSink {
    void onLoadSuccess();

    void onLoadFailed(String reason);
}
