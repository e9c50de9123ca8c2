/*
 * Holds the name read from the webapp answer, which may be null.
 */
package com.calldorado.lookup.model.web

/**
 * The web app entry the lookup server names.
 */
class WebAppModel(private val name: String?) {
    fun lookupName(): String? = name
}
