/*
 * Whether collection is attached. StandardStorages stores it by name, with Detached as the
 * default.
 */
package com.elnezo.cuebiqsdk.models

enum class CollectionReceiverStatus { Attached, Detached }
