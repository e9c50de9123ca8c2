/*
 * ConfigProvider with an empty body, so it uses only what the interface itself provides.
 */
package com.calldorado.lookup.model.impl;

import com.calldorado.lookup.network2.ConfigProvider;

public final class DefaultEmptyImpl implements ConfigProvider {
}
