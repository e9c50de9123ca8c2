/*
 * Adds the Wi-Fi information-element string on top of the shared result JSON codec. toJson writes
 * the common fields and then "wifi_information_elements" when that string is non-null. fromJson
 * reads the common fields and takes that key through JsonUtils.optStringOrNull to rebuild a
 * WifiInfoResult. A wrong argument type ends in ClassCastException.
 */
package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

public final class WifiInfoSerializer extends ResultJsonCodec<WifiInfoResult> {


    @Override
    public final Object toJson(Object o) {
        try {
            WifiInfoResult info = (WifiInfoResult) o;
            JSONObject result = ResultJsonCodec.toJson(info);
            String elements = info.informationElements;
            if(elements != null) {
                result.put("wifi_information_elements", elements);
            }
            return result;
        }
        catch(JSONException e) {
            // sneakyThrow never returns, so the JSONException leaves this method without being
            // declared or wrapped. The throw keyword only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }


    @Override
    public final Object fromJson(Object o) {
        JSONObject jsonObj = (JSONObject) o;
        ResultJsonCodec.TaskResult result = ResultJsonCodec.fromJson(jsonObj);
        return new WifiInfoResult(result.id, result.taskId, result.timeOfResult, result.taskName, result.dataEndpoint,
                result.jobType, JsonUtils.optStringOrNull("wifi_information_elements", jsonObj));
    }

    // rethrows the checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is.
        throw (T) thrown;
    }

}
