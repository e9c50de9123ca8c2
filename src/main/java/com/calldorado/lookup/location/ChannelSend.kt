/*
 * The JvmName fixes the Java class name to ChannelSend, so Java callers write
 * ChannelSend.sendOrClose.
 */
@file:JvmName("ChannelSend")

package com.calldorado.lookup.location

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onFailure

/**
 * Sends without suspending; a failed send closes the channel with its cause. (Java cannot name
 * SendChannel.trySend, whose result is a value class.)
 */
fun sendOrClose(channel: SendChannel<Any?>, element: Any?) {
    // A full buffer or closed channel closes it with the send's failure cause.
    channel.trySend(element).onFailure { channel.close(it) }
}
