/*
 * Converts WifiAnalyticsResult to and from JSON: the shared result fields go through
 * ResultJsonCodec's static helpers, and the items are kept as an array under WIFI_RESULT_ITEMS.
 * Reading hands each element to the item converter given to the constructor; writing calls each
 * item's own toJson. Any failure, checked or not, propagates unchanged through sneakyThrow.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WifiResultsConverter extends ResultJsonCodec<WifiAnalyticsResult> {
    public final ResultJsonCodec delegate;

    public WifiResultsConverter(WifiAnalyticsItemConverter itemConverter) {
        this.delegate = itemConverter;
    }

    @Override
    public final Object fromJson(Object obj) {
        try {
            JSONObject jSONObject = (JSONObject) obj;
            ResultJsonCodec.TaskResult baseResult = ResultJsonCodec.fromJson(jSONObject);
            // When this returns null the result gets an empty item list instead of failing.
            String wifiResultItemsJson = JsonUtils.getStringOrNull("WIFI_RESULT_ITEMS", jSONObject);
            ArrayList arrayList = new ArrayList();
            if (wifiResultItemsJson != null) {
                JSONArray jSONArray = new JSONArray(wifiResultItemsJson);
                int length = jSONArray.length();
                if (length > 0) {
                    int i = 0;
                    do {
                        int i2 = i + 1;
                        // Each element is read as a string and parsed into its own JSONObject
                        // before the delegate converts it, so item order matches array order.
                        arrayList.add((WifiAnalyticsItem) delegate.fromJson((Object) new JSONObject(jSONArray.getString(i))));
                        i = i2;
                    } while (i < length);
                }
            }
            return new WifiAnalyticsResult(baseResult.id, baseResult.taskId, baseResult.taskName, baseResult.jobType, baseResult.dataEndpoint, baseResult.timeOfResult, arrayList);
        } catch (Throwable error) {
            // sneakyThrow never returns normally; the throw keyword only lets the method end
            // without a return value.
            throw sneakyThrow(error);
        }
    }

    @Override
    public final Object toJson(Object obj) {
        try {
            WifiAnalyticsResult wifiAnalyticsResults = (WifiAnalyticsResult) obj;
            JSONObject baseResult = ResultJsonCodec.toJson(wifiAnalyticsResults);
            JSONArray jSONArray = new JSONArray();
            Iterator it = wifiAnalyticsResults.items.iterator();
            while (it.hasNext()) {
                jSONArray.put(((WifiAnalyticsItem) it.next()).toJson());
            }
            baseResult.put("WIFI_RESULT_ITEMS", jSONArray);
            return baseResult;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is rethrown
        // as is, with no wrapping.
        throw (T) thrown;
    }
}
