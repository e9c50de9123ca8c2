package com.calldorado.lookup.metrics

/**
 * Summary figures of a measured series.
 */
data class Metrics(val average: Double, val maximum: Double, val count: Int, val total: Int)
