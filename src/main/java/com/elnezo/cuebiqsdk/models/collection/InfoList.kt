package com.elnezo.cuebiqsdk.models.collection

/**
 * The location records collected and not yet flushed, one line each.
 */
data class InfoList(val infos: List<String>)
