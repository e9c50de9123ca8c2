/*
 * Supplies the fixed store name state; being stateless, one INSTANCE is shared.
 */
package com.calldorado.lookup.network2;

import kotlin.jvm.functions.Function0;

/**
 * Gives the name of the state store's backend.
 */
public final class DefaultFactory implements Function0<String> {
    public static final DefaultFactory INSTANCE = new DefaultFactory();

    @Override
    public String invoke() {
        return "state";
    }
}
