package com.calldorado.lookup.payload

import com.calldorado.lookup.event.Action
import com.calldorado.lookup.scan.json.JsonFieldMode

/**
 * A report of records, sent as a JSON array whose field names follow mode.
 */
class JsonPayload(val records: List<CarrierRecord>, val mode: JsonFieldMode) : Action()
