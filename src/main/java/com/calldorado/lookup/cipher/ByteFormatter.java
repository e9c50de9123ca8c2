/*
 * Maps one byte to hex text, in the shape of a Kotlin transform function.
 */
package com.calldorado.lookup.cipher;

import kotlin.jvm.functions.Function1;

/**
 * Writes a byte as two lower-case hex digits.
 */
public final class ByteFormatter implements Function1<Byte, CharSequence> {
    public static final ByteFormatter instance = new ByteFormatter();

    @Override
    public CharSequence invoke(Byte value) {
        // Pads to two digits: 10 gives 0a, and -1 gives ff.
        return String.format("%02x", value);
    }
}
