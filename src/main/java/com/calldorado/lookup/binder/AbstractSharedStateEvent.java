/*
 * Gives SharedStateEvent an abstract base class that adds no members.
 */
package com.calldorado.lookup.binder;

public abstract class AbstractSharedStateEvent implements SharedStateEvent {
}
