/*
 * Typed view of one preferences key: every read decodes, and every write encodes and commits
 * synchronously.
 */
package com.elnezo.cuebiqsdk.storage

import android.content.SharedPreferences
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

/**
 * One value of the SDK status, kept under one key of the status preferences.
 */
class CacheStorage<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: T,
    private val encode: (T) -> String,
    private val decode: (String) -> T
) {

    /**
     * Nothing is cached in memory. A missing key gives default, but a stored empty string is still
     * passed to decode.
     */
    val currentValue: T
        get() = preferences.getString(key, null)?.let(decode) ?: default

    /**
     * commit reports whether the write reached disk. A false result becomes a Failure that names
     * the key.
     */
    fun write(value: T): QTry<Unit, ElnezoError> =
        if (preferences.edit().putString(key, encode(value)).commit()) QTry.success(Unit)
        else QTry.failure(ElnezoError("cannot write $key"))
}
