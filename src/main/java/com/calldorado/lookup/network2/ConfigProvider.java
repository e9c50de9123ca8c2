package com.calldorado.lookup.network2;

/**
 * Supplies the lookup's configuration to its reporting client.
 */
public interface ConfigProvider {
}
