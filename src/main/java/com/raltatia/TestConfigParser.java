package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TestConfigParser {
    /**
     * Entries missing any of the four required keys, or the identifier or playback length their
     * type needs, are skipped silently. A wrongly typed required value throws and aborts the whole
     * parse.
     */
    public static ArrayList parseVideoTests(JSONArray tests, ArrayList defaultMccFilter, ArrayList defaultMccMncFilter,
            ArrayList defaultSsidFilter, ArrayList defaultNetworkTypeFilter, ArrayList defaultLocationFilter,
            int configId) throws JSONException {
        ArrayList videoTests = new ArrayList<>();
        for (int index = 0; index < tests.length(); index++) {
            JSONObject test = tests.getJSONObject(index);
            if (test != null && test.has("videoTestType") && test.has("videoTestLinkV3")
                    && test.has("videoTestTimeout") && test.has("videoTestSize")) {
                int testType = test.getInt("videoTestType");
                // Types 1-3 need an identifier; types 7, 8, 9 and 12 need a playback length
                boolean needsIdentifier = testType == 1 || testType == 2 || testType == 3;
                boolean needsPlaybackLength = testType == 7 || testType == 8 || testType == 9 || testType == 12;
                if ((!needsIdentifier || test.has("videoTestIdentifier"))
                        && (!needsPlaybackLength || test.has("videoPlaybackLength"))) {
                    ArrayList decoderValues = new ArrayList<>();
                    // A test without its own filter gets the caller's default list, the same
                    // instance for every such test.
                    ArrayList mccFilter = test.has("videoMccTestFilter")
                            ? TUUtilityFunctions.jsonArrayToStringList(test.getJSONArray("videoMccTestFilter")) : defaultMccFilter;
                    ArrayList mccMncFilter = test.has("videoMccmncTestFilter")
                            ? TUUtilityFunctions.jsonArrayToStringList(test.getJSONArray("videoMccmncTestFilter")) : defaultMccMncFilter;
                    ArrayList ssidFilter = test.has("videoSsidTestFilter")
                            ? TUUtilityFunctions.jsonArrayToStringList(test.getJSONArray("videoSsidTestFilter")) : defaultSsidFilter;
                    ArrayList networkTypeFilter = test.has("videoNetworkTypeFilter")
                            ? TUUtilityFunctions.jsonArrayToIntList(test.getJSONArray("videoNetworkTypeFilter")) : defaultNetworkTypeFilter;
                    ArrayList locationFilter = test.has("videoTestLocationFilter")
                            ? TUUtilityFunctions.parseLocationFilters(test.getJSONArray("videoTestLocationFilter")) : defaultLocationFilter;
                    // Only two-element pairs are kept, e.g. [["a","b"],["c"]] yields one pair. A
                    // malformed element ends the loop but keeps the pairs already read. Without
                    // the key the list stays empty, never null.
                    if (test.has("videoURLDecoderValues")) {
                        JSONArray decoderArray = test.getJSONArray("videoURLDecoderValues");
                        int status = TUUtilityFunctions.status;
                        decoderValues = new ArrayList<>();
                        if (decoderArray != null) {
                            try {
                                for (int i = 0; i < decoderArray.length(); i++) {
                                    JSONArray pair = decoderArray.getJSONArray(i);
                                    if (pair.length() == 2) {
                                        decoderValues.add(new String[]{pair.getString(0), pair.getString(1)});
                                    }
                                }
                            } catch (Exception e) {
                                AppLog.error("TUUtilityFunctions", " JSONException getting Decoder Params: ", e);
                            }
                        }
                    }
                    String cookie = test.has("videoTestCookie") ? test.getString("videoTestCookie") : null;
                    String adaptiveJson;
                    HashMap adaptiveDefaults;
                    // The value may be an object or a string holding one. Invalid JSON throws and
                    // aborts the whole parse.
                    if (test.has("adaptiveDefaults")
                            && (adaptiveJson = test.getString("adaptiveDefaults")) != null) {
                        adaptiveDefaults = ConfigurationContainer.jsonToMap(new JSONObject(adaptiveJson));
                    } else {
                        adaptiveDefaults = null;
                    }
                    // Missing optional strings become "", missing consecutive max and playback
                    // length become 0.
                    videoTests.add(new ResolverConfig(testType, test.getString("videoTestLinkV3"),
                            test.getInt("videoTestTimeout"), test.getLong("videoTestSize"),
                            test.optInt("videoTestConsecutiveMax", 0), test.optString("videoTestIdentifier"),
                            mccFilter, mccMncFilter, ssidFilter, networkTypeFilter, locationFilter,
                            test.optString("videoTestUserAgent"), test.optString("videoTestPattern"),
                            test.optInt("videoPlaybackLength", 0), decoderValues, configId, cookie, adaptiveDefaults));
                }
            }
        }
        return videoTests;
    }

    /**
     * Saves the filter as JSON text. Does nothing without an app context. An empty list is stored
     * as "[]".
     */
    public static void saveLocationFilter(ArrayList arrayList) {
        Context context = com.raltatia.sdk.framework.AppContext.appContext;
        if (context != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                if (arrayList.size() != 0) {
                    jsonArray = new JSONArray(arrayList);
                    // When the first element's text contains "Double", every element is treated as
                    // a Double[] and written as its first four bounds, e.g. [[a,b,c,d],...]. An
                    // element shorter than four throws, and nothing is saved.
                    if (String.valueOf(jsonArray.get(0)).contains("Double")) {
                        jsonArray = new JSONArray();
                        for (Double[] bounds : (ArrayList<Double[]>) arrayList) {
                            JSONArray boundsArray = new JSONArray();
                            boundsArray.put(bounds[0]);
                            boundsArray.put(bounds[1]);
                            boundsArray.put(bounds[2]);
                            boundsArray.put(bounds[3]);
                            jsonArray.put(boundsArray);
                        }
                    }
                }
                String serialized = jsonArray.toString();
                SharedPreferences.Editor edit = context.getSharedPreferences("TUConfigurationV2", 0).edit();
                edit.putString("TNAT_SDK_AutomationConfiguration.getLocationFilter()", serialized);
                // commit writes synchronously, so the caller blocks until the value is stored.
                edit.commit();
            } catch (Exception e) {
                String message = "Error setting the TNAT_SDK_AutomationConfiguration.getLocationFilter() Preference with: "
                        + arrayList;
                // forceLogging is set and never reset here, so logging stays forced after this
                // error.
                AppLog.forceLogging = true;
                AppLog.error("TNAT_INTERNAL_Pref", message, e);
            }
        }
    }

    public static String getTestConfigValue() {
        // Falls back to the text of Constants3.defaultConfig when nothing is stored.
        return PreferenceStore.getString(com.raltatia.sdk.framework.AppContext.appContext, "d_test_0", Constants3.defaultConfig.toString());
    }
}
