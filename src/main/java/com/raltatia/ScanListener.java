package com.raltatia;

/** What a {@link CellScanner} tells of its scans (no caller calls it). */
public interface ScanListener {
}
