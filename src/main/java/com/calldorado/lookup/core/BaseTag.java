/*
 * Empty abstract base class; ResultStatus builds on it.
 */
package com.calldorado.lookup.core;

public abstract class BaseTag {
}
