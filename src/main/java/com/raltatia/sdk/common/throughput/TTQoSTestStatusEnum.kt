/*
 * Maps each way a throughput test can end to an integer code. The codes run 0 to 23 in declaration
 * order, so each one equals the constant's ordinal, and value and code() both return that same
 * statusCode.
 */
package com.raltatia.sdk.common.throughput

/**
 * How a throughput test ended ([statusCode] goes into the result). The first three codes follow
 * the collector's TestStatus (0 unknown, 1 not performed, 2 error); the others are numbered on.
 */
enum class TTQoSTestStatusEnum(val statusCode: Int) {
    UNKNOWN(0),
    NOT_PERFORMED(1),
    ERROR(2),
    /**
     * COMPLETED (3) is the first code past the three shared with the collector.
     */
    COMPLETED(3),
    CONNECTION_CHANGED(4),
    TIMEOUT(5),
    INCORRECT_URL(6),
    CONNECTION_CONFIG_ERROR(7),
    DNS_ERROR(8),
    REMOTE_CONNECTION_FAILURE(9),
    READ_EXCEPTION(10),
    WRITE_EXCEPTION(11),
    ERROR_RETRIEVING_BYTECOUNT(12),
    OUT_OF_MEMORY_ERROR(13),
    TLS_NOT_AVAILABLE(14),
    SSL_INIT_FAILURE(15),
    TIMEOUT_CONNECTING_TO_REMOTE(16),
    INPUT_NOT_SUPPORTED(17),
    OUTPUT_NOT_SUPPORTED(18),
    PROTOCOL_NOT_SUPPORTED(19),
    PREPARING_OUTPUT_ERROR(20),
    UPLOAD_RESPONSE_ERROR(21),
    CONTINUOUS_RATE_NOT_FOUND(22),
    TRACEROUTE_TTL_EXCEEDED(23);

    /** The code, under the name the ping job reads it by. */
    val value: Int get() = statusCode

    /** The code, as the upload job reads it. */
    fun code(): Int = statusCode
}
