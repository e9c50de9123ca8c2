package com.raltatia;

/**
 * Single unit of work with no arguments or result. Implementations carry their own state.
 */
public interface Task {
    void execute();
}
