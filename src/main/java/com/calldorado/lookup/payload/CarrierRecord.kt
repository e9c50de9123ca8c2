package com.calldorado.lookup.payload

/**
 * One record of a JsonPayload; ResponseJsonBuilder writes each field as one JSON property.
 */
class CarrierRecord(
    val cipher: String?,
    val carry: String?,
    val chorusActions: String?,
    val codex: String?,
    val appSession: String?,
    val collect: String?,
    val commendation: String?,
    val commentMeta: String?,
    val commentary: String?,
    val commentate: String?,
    val commentator: String?,
    val communication: String?,
    val compositor: String?,
    val conclusion: String?,
    val construction: String?,
    val concealment: String?,
    val convey: String?,
    val copy: String?
)
