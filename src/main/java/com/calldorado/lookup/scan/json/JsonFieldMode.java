package com.calldorado.lookup.scan.json;

/**
 * How JSON field names are chosen (see KeyNames.resolve).
 */
public final class JsonFieldMode {
}
