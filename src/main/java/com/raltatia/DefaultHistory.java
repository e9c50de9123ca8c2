/*
 * Final subclass of BaseHistory that declares no members of its own.
 */
package com.raltatia;

public final class DefaultHistory extends BaseHistory {
}
