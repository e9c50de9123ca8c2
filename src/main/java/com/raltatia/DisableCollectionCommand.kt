package com.raltatia

/** Switches collection off when consent is withdrawn: collection is marked off. */
data class DisableCollectionCommand(val serviceLocator: ServiceLocator) : Command {
    override fun run() {
        serviceLocator.collectorConfig.collectionEnabled = false
    }
}
