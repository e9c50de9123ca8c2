/*
 * Stores the given test configuration in one final field typed Clock.
 */
package com.raltatia;

/**
 * Holds a test configuration.
 */
public final class ProxyWrapper implements Holder {
	public final Clock delegate;

	public ProxyWrapper(
		TestConfig config
	) {
		this.delegate = config;
	}
}
