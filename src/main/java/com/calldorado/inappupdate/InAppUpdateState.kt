/*
 * Available carries the flow type, Downloading carries a percentage capped at 100, and Downloaded
 * carries nothing because it is a single object.
 */
package com.calldorado.inappupdate

/**
 * The update states that InAppUpdateManager hands to its state listeners.
 */
sealed class InAppUpdateState {
    class Available(val updateType: InAppUpdateType) : InAppUpdateState()

    class Downloading(val progress: Int) : InAppUpdateState()

    object Downloaded : InAppUpdateState()
}
