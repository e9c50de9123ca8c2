package com.raltatia;

import org.json.JSONObject;

/**
 * ResultModel to and from JSON. android_intent_uri is written only when non-null and read back as
 * null when absent.
 */
public final class TraceRouteJsonMapper implements JsonConverter<ResultModel, JSONObject> {
    public static JSONObject toJson(ResultModel resultModel) {
        try {
            JSONObject json = new JSONObject();
            json.put("priority", resultModel.priority);
            json.put("result_code", resultModel.resultCode);
            String intentUri = resultModel.intentUri;
            if (intentUri != null) {
                json.put("android_intent_uri", intentUri);
            }
            return json;
        } catch (Throwable e) {
            // Rethrows JSONException unchecked, so callers get it without a throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object fromJson(Object obj) {
        try {
            JSONObject json = (JSONObject) obj;
            // priority and result_code are required; if either is missing, getInt throws.
            return new ResultModel(json.getInt("priority"), json.getInt("result_code"), JsonUtils.getStringOrNull("android_intent_uri", json));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object toJson(Object obj) {
        return toJson((ResultModel) obj);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
