package com.raltatia;

/** One cell a {@link CellScanner} found (no caller reads its members). */
public final class CellResult {
}
