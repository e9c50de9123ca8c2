/*
 * Stores the given collection consent, then runs the enable or disable collection command that
 * matches it, in that order.
 */
package com.raltatia

data class SetCollectionConsentCommand(val serviceLocator: ServiceLocator, val consentGiven: Boolean) : Command {
    override fun run() {
        "Set collection consent to $consentGiven"
        serviceLocator.collectorConfig.consentStore.setConsent(consentGiven)
        if (consentGiven) {
            EnableCollectionCommand(serviceLocator).run()
        } else {
            DisableCollectionCommand(serviceLocator).run()
        }
    }
}
