package com.raltatia;

/**
 * A configuration ConfigHolder wraps. The first commit names no member of it and nothing builds a
 * ConfigHolder, so it declares none.
 */
public interface Configuration {
}
