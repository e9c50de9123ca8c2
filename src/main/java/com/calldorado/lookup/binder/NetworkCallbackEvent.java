package com.calldorado.lookup.binder;

/**
 * What a network callback reports when its network is lost.
 */
public interface NetworkCallbackEvent {
}
