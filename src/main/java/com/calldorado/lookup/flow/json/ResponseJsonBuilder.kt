/*
 * Serializes every record of a JsonPayload into a Gson JsonArray of flat objects, one per record,
 * in record order. Each property name comes from KeyNames.resolve with the given JsonFieldMode, so
 * the same record can produce different key names under different modes. toJsonString uses the
 * payload's own mode and returns the array as compact JSON text. buildJsonArray can be called
 * directly to use another mode.
 */
package com.calldorado.lookup.flow.json

import com.calldorado.lookup.scan.json.JsonFieldMode
import com.calldorado.lookup.payload.JsonPayload
import com.calldorado.lookup.serialization.keys.names.KeyNames
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The class is abstract with only companion members, so its functions are called on the class
 * itself and no instance is needed.
 */
internal abstract class ResponseJsonBuilder {
    companion object {
        /**
         * An empty records list yields an empty array, which toJsonString renders as [].
         */
        suspend fun buildJsonArray(
            jsonPayload: JsonPayload,
            mode: JsonFieldMode
        ): JsonArray {
            val jsonArray = JsonArray()

            // Each record gets a fresh JsonObject, so no fields carry over between records.
            jsonPayload.records.forEach { carrierRecord ->
                val jsonObject = JsonObject()


                // If two names resolve to the same key in a mode, addProperty replaces the earlier
                // value and the later field wins. A null field value is written as JSON null, not
                // left out.
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "cipher",
                        mode
                    ), carrierRecord.cipher
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "carry",
                        mode
                    ), carrierRecord.carry
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "chorus_actions",
                        mode
                    ), carrierRecord.chorusActions
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "codex",
                        mode
                    ), carrierRecord.codex
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "app_session",
                        mode
                    ), carrierRecord.appSession
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "collect",
                        mode
                    ), carrierRecord.collect
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "commendation",
                        mode
                    ), carrierRecord.commendation
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "comment_meta",
                        mode,
                    ), carrierRecord.commentMeta
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "commentary",
                        mode
                    ), carrierRecord.commentary
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "commentate",
                        mode
                    ), carrierRecord.commentate
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "commentator",
                        mode
                    ), carrierRecord.commentator
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "communication",
                        mode
                    ), carrierRecord.communication
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "compositor",
                        mode
                    ), carrierRecord.compositor
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "conclusion",
                        mode
                    ), carrierRecord.conclusion
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "construction",
                        mode
                    ), carrierRecord.construction
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "concealment",
                        mode
                    ), carrierRecord.concealment
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "convey",
                        mode
                    ), carrierRecord.convey
                )
                jsonObject.addProperty(
                    KeyNames.resolve(
                        "copy",
                        mode
                    ), carrierRecord.copy
                )
                // Each record appends exactly one object, so the array length equals the number of
                // records.
                jsonArray.add(jsonObject)
            }
            return jsonArray

        }

        /**
         * This always takes jsonPayload.mode, so rendering one payload under two modes needs
         * buildJsonArray directly.
         */
        suspend fun toJsonString(jsonPayload: JsonPayload): String {
            return buildJsonArray(
                jsonPayload,
                jsonPayload.mode
            ).toString()
        }
    }
}
