/*
 * Parses a Wi-Fi scan configuration from JSON by laying each key that is present over a supplied
 * default WifiScanConfig.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser {
   public final Logger2 logger;

   /**
    * Returns the default for null input. Otherwise each of the five keys that is absent keeps the
    * default's value; e.g. {"count":5} yields count 5 with every other field copied from the
    * default. A JSONException from any read is logged and the untouched default is returned,
    * because the new object is built only after all reads succeed.
    */
   public final WifiScanConfig parseConfig(JSONObject jsonObject, WifiScanConfig defaultConfig) {
      if (jsonObject == null) {
         return defaultConfig;
      }
      try {
         Integer count = JsonUtils.getIntOrNull("count", jsonObject);
         Long sameLocationIntervalMs = JsonUtils.getLongOrNull("same_location_interval_ms", jsonObject);
         Boolean enableInformationElements = JsonUtils.getBooleanOrNull("enable_information_elements", jsonObject);
         Integer informationElementsCount = JsonUtils.getIntOrNull("information_elements_count", jsonObject);
         Integer informationElementsByteLimit = JsonUtils.getIntOrNull("information_elements_byte_limit", jsonObject);
         defaultConfig = new WifiScanConfig(
                 count == null ? defaultConfig.wifiScanCount : count.intValue(),
                 sameLocationIntervalMs == null ? defaultConfig.sameLocationIntervalMs : sameLocationIntervalMs.longValue(),
                 enableInformationElements == null ? defaultConfig.collectsInformationElements : enableInformationElements.booleanValue(),
                 informationElementsCount == null ? defaultConfig.informationElementsCount : informationElementsCount.intValue(),
                 informationElementsByteLimit == null ? defaultConfig.informationElementsByteLimit : informationElementsByteLimit.intValue());
      } catch (JSONException e) {
         this.logger.logError();
      }
      return defaultConfig;
   }

   public ConfigParser(Logger2 logger) {
      this.logger = logger;
   }
}
