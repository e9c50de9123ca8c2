/*
 * Marker interface with no members; implementers gain no methods.
 */
package com.raltatia;

public interface SdkMarker {
}
