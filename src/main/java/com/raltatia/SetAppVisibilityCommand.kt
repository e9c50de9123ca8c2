/*
 * Records whether the app is visible in the service locator's visibility state, then tells every
 * listener of that state that the app was shown or hidden.
 */
package com.raltatia

data class SetAppVisibilityCommand(val serviceLocator: ServiceLocator, val appVisible: Boolean) : Command {
    override fun run() {
        "Set App is visible to $appVisible".toString()
        serviceLocator.apply {
            // The state is created on first use so the flags below are written on every run.
            appVisibilityState ?: run { appVisibilityState = AppVisibilityState() }
            appVisibilityState?.apply {
                "set App visible -> $appVisible".toString()
                isAppVisible = appVisible
                // hasBeenVisible and hasBeenHidden are only ever set to true here, so each records
                // that its state has occurred at least once.
                if (appVisible) {
                    hasBeenVisible = true
                    synchronized(listeners) {
                        for (listener in listeners) listener.onAppVisible()
                    }
                } else {
                    hasBeenHidden = true
                    synchronized(listeners) {
                        for (listener in listeners) listener.onAppHidden()
                    }
                }
            }
        }
    }
}
