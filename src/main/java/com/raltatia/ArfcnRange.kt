package com.raltatia

/** The NR ARFCN range an NR cell must lie in (inclusive); 0 to 0 accepts any. */
class ArfcnRange(@JvmField val min: Long, @JvmField val max: Long)
