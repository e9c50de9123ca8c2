package com.calldorado.lookup.metrics

/**
 * Summary figures of a measured series.
 */
data class Metrics(@JvmField val average: Double, @JvmField val maximum: Double, @JvmField val count: Int, @JvmField val total: Int)
