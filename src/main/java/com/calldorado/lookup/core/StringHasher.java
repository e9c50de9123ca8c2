package com.calldorado.lookup.core;

import androidx.constraintlayout.core.motion.a_2;

public abstract class StringHasher {
    /**
     * The seed comes first here but second in the delegated call.
     */
    public static int hashString(int seed, String str) {
        return a_2.a(str, seed, 31);
    }
}
