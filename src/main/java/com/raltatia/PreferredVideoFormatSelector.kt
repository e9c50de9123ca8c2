/*
 * A non-empty preferredQuality replaces the caller's quality, and an empty one passes the caller's
 * quality through unchanged.
 */
package com.raltatia

/** Picks by the configured [preferredQuality] instead of the item's quality. */
class PreferredVideoFormatSelector(val preferredQuality: String) : VideoFormatSelector() {
    override fun select(urls: List<String>, quality: String): String? =
        super.select(urls, if (preferredQuality.isNotEmpty()) preferredQuality else quality)
}
