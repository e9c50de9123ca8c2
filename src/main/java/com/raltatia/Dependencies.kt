package com.raltatia

import android.content.Context

/** What the measurement jobs share: the context, the [probe] of their threads, the platform [settings] and the [releasable] they end with. */
class Dependencies(
    val context: Context,
    val probe: ThreadProbe,
    val settings: SdkVersionInfo,
    val releasable: Releasable,
)
