package com.calldorado.lookup.shared.thread;

/**
 * Handles the NullPointerExceptions of lookup threads, which go to no other handler.
 */
public final class NullPointerHandler extends CrashHandler {
}
