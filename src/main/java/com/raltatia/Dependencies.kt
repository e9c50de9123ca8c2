/*
 * Builds the shared objects the measurement jobs use once per Dependencies instance, from the four
 * objects passed in. The video factory is made from the context and probe, and the network state
 * comes through it. The other fields are created eagerly with fixed arguments, so every job that
 * holds the same instance shares them.
 */
package com.raltatia

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/** What the measurement jobs share: the context, the [probe] of their threads, the platform [settings] and the [releasable] they end with. */
class Dependencies(
    val context: Context,
    val probe: ThreadProbe,
    val settings: SdkVersionInfo,
    val releasable: Releasable,
) {
    val resolverFactory = ResolverFactory()
    /**
     * A single worker thread runs submitted tasks one at a time, in the order they were submitted.
     */
    val scheduler: ExecutorService = Executors.newSingleThreadExecutor()
    val threadFactory: ThreadFactory = Executors.defaultThreadFactory()
    /** The upload test's settings: its monitors' threads report crashes to the crash handler (no settings store is read). */
    val settingsBundle = SettingsBundle(null, CrashHandler(Logger2()))
    /** What the video job uses: the address getters' helpers, the connection state and the player. */
    val videoResourceFactory = VideoResourceFactory(context, probe)
    /**
     * The getter reads videoResourceFactory on every access instead of storing the repository in a
     * field of its own.
     */
    val networkStateRepository get() = videoResourceFactory.networkStateRepository
    val playerComponentFactory = PlayerComponentFactory(context)
    val playerComponentConfig = ConfigHolder3(ExoPlayerVersion)

    /** Makes the network type resolver of a measurement. */
    class ResolverFactory {
        // Each call builds a new NetworkGenerationSource; nothing is cached between measurements.
        fun create(context: Context): NetworkGenerationSource = NetworkGenerationSource(context)
    }
}
