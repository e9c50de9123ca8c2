/*
 * Holds one shared callback reference in a volatile static field, so a value set on one thread is
 * seen by readers on other threads.
 */
package com.raltatia.sdk.framework;

/**
 * The running collector service's callback (AnaSDKService sets it when it starts and clears it
 * when it is destroyed), through which the tests reach the service.
 */
public final class ServiceCallbackHolder {
    public static volatile Callback callback;

    private ServiceCallbackHolder() {
    }

    public interface Callback {
    }
}
