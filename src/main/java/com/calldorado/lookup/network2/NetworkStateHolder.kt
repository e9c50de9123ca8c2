/*
 * Action wrapping one Metrics value. Equality and hashCode depend only on data, so holders with
 * equal data match in hash-based collections, while toString stays Action's.
 */
package com.calldorado.lookup.network2

import com.calldorado.lookup.metrics.Metrics
import com.calldorado.lookup.event.Action

class NetworkStateHolder(@JvmField val data: Metrics) : Action() {
    companion object {}

    override fun equals(o: Any?): Boolean {
        return when {
            this === o -> true
            o !is NetworkStateHolder -> false
            else -> data == o.data
        }
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String = super.toString()
}
