/*
 * The SDK's single error type. Each factory fixes a message prefix, and only exception keeps a
 * cause.
 */
package com.elnezo.cuebiqsdk.kotlinfeat

/**
 * An error of the SDK; it is a Throwable so that it can be logged with its stack.
 */
class ElnezoError(message: String, cause: Throwable? = null) : Exception(message, cause) {

    /**
     * Shows only the message, such as "ElnezoError(missing app key)", and leaves out the cause.
     */
    override fun toString(): String = "ElnezoError($message)"

    companion object {

        fun exception(e: Throwable): ElnezoError = ElnezoError("exception: ${e.message}", e)

        fun client(message: String): ElnezoError = ElnezoError("client error: $message")

        fun accessor(): ElnezoError = ElnezoError("cannot access the SDK status")

        fun gaidUnavailable(): ElnezoError = ElnezoError("GAID unavailable")

        fun missingAppKey(): ElnezoError = ElnezoError("missing app key")

        fun missingMandatoryParam(param: String): ElnezoError = ElnezoError("missing mandatory param: $param")

        fun paramNotChanged(param: String): ElnezoError = ElnezoError("$param not changed")
    }
}
