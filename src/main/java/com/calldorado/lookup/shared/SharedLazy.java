/*
 * Holds one process-wide value that SharedValueFactory creates on first access; Kotlin's default
 * lazy mode makes that creation synchronized and one-time.
 */
package com.calldorado.lookup.shared;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedLazy {
    public static final Lazy lazyValue = LazyKt.lazy(SharedValueFactory.INSTANCE);
}
