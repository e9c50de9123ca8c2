/*
 * An empty abstract base class with no members or behavior of its own.
 */
package com.calldorado.lookup;

public abstract class LookupBase {
}
