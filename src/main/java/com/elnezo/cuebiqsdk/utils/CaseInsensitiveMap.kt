/*
 * Keys are lowercased both at construction and on each lookup, so keys that differ only in case
 * collapse into one and the later entry wins.
 */
package com.elnezo.cuebiqsdk.utils

/**
 * A read-only map whose keys are looked up without regard to case.
 */
class CaseInsensitiveMap<V>(map: Map<String, V>) {

    private val values: Map<String, V> = map.mapKeys { it.key.lowercase() }

    operator fun get(key: String): V? = values[key.lowercase()]

    override fun toString(): String = values.toString()
}
