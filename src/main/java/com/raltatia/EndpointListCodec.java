/*
 * Converts lists of EndpointInfo to and from JSON arrays of objects with "endpoint" and "name"
 * strings, logging and returning an empty result on JSONException.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EndpointListCodec {
   public final Logger2 logger;

   public EndpointListCodec(Logger2 logger) {
      this.logger = logger;
   }

   /**
    * Every element must be an object with both keys; one bad element discards the whole list and
    * returns an empty list, not a partial one. An empty array yields an empty ArrayList.
    */
   public final List parseEndpoints(JSONArray jsonArray) {
      try {
         ArrayList result = new ArrayList();
         int size = jsonArray.length();
         if (size > 0) {
            // The loop runs i from 0 to size - 1 and exits after the last index.
            for (int i = 0; ; i++) {
               JSONObject obj = jsonArray.getJSONObject(i);
               String endpoint = obj.getString("endpoint");
               String label = obj.getString("name");
               result.add(new EndpointInfo(endpoint, label));
               if (i + 1 >= size) break;
            }
         }
         return result;
      } catch (JSONException e) {
         logger.logError();
         return CollectionsKt.emptyList();
      }
   }

   /**
    * Each element must be an EndpointInfo, or the cast throws.
    */
   public final JSONArray toJsonArray(List endpoints) {
      try {
         JSONArray arr = new JSONArray();
         for (Object obj : endpoints) {
            EndpointInfo endpointInfo = (EndpointInfo) obj;
            JSONObject entry = new JSONObject();
            entry.put("endpoint", endpointInfo.endpoint);
            entry.put("name", endpointInfo.name);
            arr.put(entry);
         }
         return arr;
      } catch (JSONException e) {
         logger.logError();
         return new JSONArray();
      }
   }
}
