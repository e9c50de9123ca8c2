/*
 * Holds one information element's id, extension id and Base64 text.
 */
package com.raltatia

data class WifiInformationElementItem(val id: Int, val ext: Int, val encodedBytes: String)
