/*
 * Shared singleton policy that adds nothing to BasePolicy.
 */
package com.calldorado.lookup.network;

import com.calldorado.lookup.binder.BasePolicy;

public final class NullPolicy extends BasePolicy {
   public static final NullPolicy INSTANCE = new NullPolicy();
}
