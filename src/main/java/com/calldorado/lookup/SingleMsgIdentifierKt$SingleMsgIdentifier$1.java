/*
 * A concrete implementation class of the SingleMsgIdentifier interface, holding no fields or
 * state.
 */
package com.calldorado.lookup;

public final class SingleMsgIdentifierKt$SingleMsgIdentifier$1 implements SingleMsgIdentifier {
    @Override // com.calldorado.lookup.SingleMsgIdentifier
    public final void identify() {
        throw null;
    }
}
