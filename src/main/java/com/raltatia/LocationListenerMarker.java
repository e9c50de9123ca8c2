/*
 * Declares no members; implementing it only tags a type.
 */
package com.raltatia;

public interface LocationListenerMarker {
}
