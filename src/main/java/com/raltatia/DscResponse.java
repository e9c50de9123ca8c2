/*
 * Carries one configuration download's answer as public final fields. The header map and body
 * array are kept exactly as passed in, so changing them outside also changes this response.
 */
package com.raltatia;

import java.util.List;
import java.util.Map;

/**
 * One DSC download's answer: the status code, the headers (DscUpdateManager reads the DSC's
 * metadata from them), the body and the server's Date in seconds (0 when absent).
 */
public final class DscResponse {
    public final int statusCode;
    public final Map<String, List<String>> headerFields;
    public final byte[] bodyBytes;
    public final long responseTime;

    public DscResponse(int statusCode, Map<String, List<String>> headerFields, byte[] bodyBytes, long responseTime) {
        this.statusCode = statusCode;
        this.headerFields = headerFields;
        this.bodyBytes = bodyBytes;
        this.responseTime = responseTime;
    }
}
