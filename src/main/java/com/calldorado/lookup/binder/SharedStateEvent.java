package com.calldorado.lookup.binder;

/**
 * A network state a monitor flow publishes on its shared flow.
 */
public interface SharedStateEvent {
}
