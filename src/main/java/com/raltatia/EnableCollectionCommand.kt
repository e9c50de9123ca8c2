package com.raltatia

/** Switches collection on once consent is given: collection is marked on. */
data class EnableCollectionCommand(val serviceLocator: ServiceLocator) : Command {
    override fun run() {
        serviceLocator.collectorConfig.collectionEnabled = true
    }
}
