package com.calldorado.lookup.data.common;

/**
 * Declares no members, and being final it cannot be extended.
 */
public final class Constants2 {

}
