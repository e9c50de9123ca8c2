/*
 * Holds the pending reports; its users lock on the Store before each access to the list.
 */
package com.calldorado.lookup.state.model

/**
 * The reporting client's store: the reports the server has not taken yet, oldest first.
 */
class Store {
    val pending: MutableList<PendingReport> = ArrayList()
}

