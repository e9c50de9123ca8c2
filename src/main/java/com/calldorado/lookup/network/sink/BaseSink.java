/*
 * Abstract SharedStateEvent implementation that adds no members of its own.
 */
package com.calldorado.lookup.network.sink;

import com.calldorado.lookup.binder.SharedStateEvent;

public abstract class BaseSink implements SharedStateEvent {
}
