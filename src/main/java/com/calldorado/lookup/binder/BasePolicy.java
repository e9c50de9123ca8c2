package com.calldorado.lookup.binder;

/**
 * Base of the values a network flow emits when its network is lost.
 */
public abstract class BasePolicy implements NetworkCallbackEvent {
}
