package com.raltatia

import android.content.BroadcastReceiver

/** A trigger receiver [ReceiverRegistrar] registers at runtime with its own intent filter. */
abstract class ReceiverInstance : BroadcastReceiver(), FilteredReceiver
