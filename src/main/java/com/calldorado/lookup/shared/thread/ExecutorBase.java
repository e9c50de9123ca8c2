/*
 * Declares an abstract base class with no members of its own.
 */
package com.calldorado.lookup.shared.thread;

public abstract class ExecutorBase {
}
