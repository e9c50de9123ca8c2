/*
 * Declares only an empty nested Placeholder class and no methods.
 */
package com.raltatia;

public interface TypeHolder {
    final class Placeholder {}
}
