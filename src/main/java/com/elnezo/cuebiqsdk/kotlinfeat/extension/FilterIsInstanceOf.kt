package com.elnezo.cuebiqsdk.kotlinfeat.extension

import kotlin.reflect.KClass

/**
 * The receiver as a T, or null when it is not one.
 */
fun <T : Any> Any?.filterIsInstanceOf(kClass: KClass<T>): T? =
    if (kClass.isInstance(this)) kClass.java.cast(this) else null
