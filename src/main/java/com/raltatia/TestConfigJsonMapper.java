/*
 * Converts lists of HTTP test configurations to and from JSON arrays, one JSON object per
 * configuration. toJson and fromJson walk the list or array and hand each element to the static
 * toJsonObject and fromJsonObject. On a JSONException, either direction logs through the injected
 * logger. It then returns an empty array or list rather than a partial result.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter used to serialize/deserialize network tests configuration to JSON.
 */
public final class TestConfigJsonMapper implements JsonConverter<JSONArray, List<? extends HttpTestConfig>> {

  /**
   * The optional timeout, collection rate and probability keys are written only when non-null. The
   * url, method, suffix range and the test size's integer value are always written.
   */
  public static JSONObject toJsonObject(
      final HttpTestConfig httpTestConfigModel) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("url", httpTestConfigModel.url);
    jsonObject.put("http_method", httpTestConfigModel.httpMethod);

    Long timeout = httpTestConfigModel.timeoutMs;
    if (timeout != null) {
      jsonObject.put("timeout_ms", timeout);
    }

    jsonObject.put("url_suffix_range", httpTestConfigModel.urlSuffixRange);

    Long monitorCollectionRate = httpTestConfigModel.monitorCollectionRateMs;
    if (monitorCollectionRate != null) {
      jsonObject.put("monitor_collection_rate_ms", monitorCollectionRate);
    }

    jsonObject.put("test_size", httpTestConfigModel.testSize.getValue());

    Integer probability = httpTestConfigModel.probability;
    if (probability != null) {
      jsonObject.put("probability", probability);
    }

    return jsonObject;
  }

  public final Logger2 converterLogger;

  public TestConfigJsonMapper(final Logger2 converterLogger) {
    this.converterLogger = converterLogger;
  }

  @Override
  public final Object toJson(final Object input) {
    JSONArray jsonArray;
    try {
      jsonArray = new JSONArray();
      // The unchecked cast assumes a list of HttpTestConfig. Any other input throws
      // ClassCastException, which the catch below does not handle.
      for (HttpTestConfig httpTestConfigModel : (List<? extends HttpTestConfig>) input) {
        jsonArray.put(toJsonObject(httpTestConfigModel));
      }
    } catch (JSONException e) {
      converterLogger.logError();
      jsonArray = new JSONArray();
    }
    return jsonArray;
  }

  /**
   * Missing required keys (url, http_method, url_suffix_range, test_size) throw JSONException. A
   * missing probability becomes -1, so a config written without probability reads back with -1.
   */
  public static HttpTestConfig fromJsonObject(final JSONObject jsonSerializedObject)
      throws JSONException {
    Long timeout;
    Long monitorCollectionRate;
    // Missing timeout defaults to 25000 ms, missing collection rate to 0
    HttpTestConfig httpTestConfigModel = new HttpTestConfig(
        jsonSerializedObject.getString("url"),
        jsonSerializedObject.getString("http_method"),
        (timeout = JsonUtils.getLongOrNull("timeout_ms", jsonSerializedObject)) == null ? 25000L : timeout.longValue(),
        jsonSerializedObject.getInt("url_suffix_range"),
        (monitorCollectionRate = JsonUtils.getLongOrNull("monitor_collection_rate_ms", jsonSerializedObject)) == null
            ? 0L : monitorCollectionRate.longValue(),
        TTQoSTestSize.fromValue(jsonSerializedObject.getInt("test_size")),
        jsonSerializedObject.optInt("probability", -1));

    return httpTestConfigModel;
  }

  @Override
  public final Object fromJson(final Object input) {
    // A non-JSONArray input throws ClassCastException outside the try.
    JSONArray jsonArray = (JSONArray) input;
    try {
      ArrayList<HttpTestConfig> out = new ArrayList<HttpTestConfig>();
      for (int i = 0, size = jsonArray.length(); i < size; i++) {
        out.add(fromJsonObject(jsonArray.getJSONObject(i)));
      }
      return out;
    } catch (JSONException e) {
      converterLogger.logError();
      return new ArrayList<HttpTestConfig>();
    }
  }

}
