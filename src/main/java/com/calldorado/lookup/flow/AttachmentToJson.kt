/*
 * Turns an AttachmentCandidates into a Gson JsonObject holding its attachment and candidates
 * values, naming each property through JsonKeys.lookup.
 */
package com.calldorado.lookup.flow

import com.calldorado.lookup.remote.model.attachment.AttachmentCandidates
import com.calldorado.lookup.state.JsonKeys
import com.google.gson.JsonObject

internal object AttachmentToJson {
    @JvmField
    val instance: (financial: AttachmentCandidates) -> JsonObject = { contact ->
        JsonObject().apply {
            addProperty(
                JsonKeys.lookup(
                    "attachment"
                ), contact.attachment
            )
            addProperty(
                JsonKeys.lookup(
                    "candidates"
                ), contact.candidates
            )

        }
    }

}
