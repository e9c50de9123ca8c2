package com.raltatia;

/**
 * Implemented by elements that expose a checked state callers can query.
 */
public interface Checkable {

    /**
     * Check if this element is currently checked.
     * @return The state of this element
     */
    boolean isChecked();
}
