/*
 * Converts download test results to and from JSONObject form. fromJson reads the shared result
 * fields through ResultJsonCodec.fromJson, then the download_* keys, and builds a DownloadResult.
 * toJson starts from ResultJsonCodec.toJson and adds the same download_* keys. In both directions
 * any failure, including a bad cast or a missing key, is rethrown unchanged through sneakyThrow,
 * so JSONException escapes without being declared. The key names in the two methods must stay
 * paired for a round trip to work.
 */
package com.raltatia;

import org.json.JSONObject;

public final class DownloadResultJsonConverter extends ResultJsonCodec<DownloadResult>  {
    @Override
    public final Object fromJson(Object input) {
        try {
            // Input that is not a JSONObject raises ClassCastException, which reaches the caller
            // unchanged.
            JSONObject json = (JSONObject) input;
            TaskResult cerebratConfigResult = ResultJsonCodec.fromJson(json);
            // getLong, getString and getInt throw JSONException when a key is missing or can't be
            // converted, so every field read this way is required.
            long timeToFirstByte = json.getLong("download_time_response");
            long transferRateBitsPerMS = json.getLong("download_speed");
            long trimmedTransferRateBitsPerMS = json.getLong("trimmed_download_speed");
            long size = json.getLong("download_file_size");
            // These three fields and the events log go through JsonUtils helpers instead of the
            // throwing getters; lastTime is a boxed Long, so it can carry null.
            Long lastTime = JsonUtils.getLongOrNull("download_last_time", json);
            String fileSize = JsonUtils.getStringOrNull("download_file_sizes", json);
            String fileDownloadTime = JsonUtils.getStringOrNull("download_times", json);
            String cdnName = json.getString("download_cdn_name");
            String ip = json.getString("download_ip");
            String host = json.getString("download_host");
            int threadCount = json.getInt("download_thread_count");
            int unreliability = json.getInt("download_unreliability");
            String log = JsonUtils.getStringOrNull("download_events", json);
            long testDuration = json.getLong("download_test_duration");
            // The argument order must match the DownloadResult constructor: the six shared fields
            // from the base result first, then the download fields in the order they are read
            // above.
            return new DownloadResult(
                cerebratConfigResult.id,
                cerebratConfigResult.taskId,
                cerebratConfigResult.taskName,
                cerebratConfigResult.jobType,
                cerebratConfigResult.dataEndpoint,
                cerebratConfigResult.timeOfResult,
                timeToFirstByte,
                transferRateBitsPerMS,
                trimmedTransferRateBitsPerMS,
                size,
                lastTime,
                fileSize,
                fileDownloadTime,
                cdnName,
                ip,
                host,
                threadCount,
                unreliability,
                log,
                testDuration
            );
        } catch(Throwable cause) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
            // a return path.
            throw sneakyThrow(cause);
        }
    }

    @Override
    public final Object toJson(Object input) {
        try {
            DownloadResult result = (DownloadResult) input;
            // The base fields are written first, and the download keys below are added to the same
            // object.
            JSONObject json = ResultJsonCodec.toJson(result);
            json.put("download_speed", result.transferRateBitsPerMs);
            json.put("trimmed_download_speed", result.trimmedTransferRateBitsPerMs);
            json.put("download_file_size", result.size);
            // If lastTime, fileSizes, fileDownloadTimes or events is null, JSONObject.put drops
            // the key instead of writing a value.
            json.put("download_last_time", result.lastTime);
            json.put("download_file_sizes", result.fileSizes);
            json.put("download_times", result.fileDownloadTimes);
            json.put("download_cdn_name", result.cdnName);
            json.put("download_ip", result.ip);
            json.put("download_host", result.host);
            json.put("download_thread_count", result.threadCount);
            json.put("download_unreliability", result.unreliability);
            json.put("download_events", result.events);
            json.put("download_time_response", result.timeToFirstByte);
            json.put("download_test_duration", result.testDuration);
            return json;
        } catch(Throwable cause) {
            throw sneakyThrow(cause);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
