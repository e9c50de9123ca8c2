package com.calldorado.lookup.kit.provider;

/**
 * The location provider source LocationChecker keeps; nothing calls a member of it.
 */
public interface ProviderFactory {
}
