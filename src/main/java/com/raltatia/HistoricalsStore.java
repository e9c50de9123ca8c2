/*
 * Persists two per-key histories in shared preferences, each stored as a JSON array string under
 * an integer key. Byte counts go to TUBytesHistoricalsV2 as {dateInSecs, transBytes} objects and
 * load into HashMap<Long,Long> with millisecond keys. Throughput samples go to TUTPHistoricalsV2
 * as five-field objects and load into lists of SignalSample; toBytesJson and toTpJson are the
 * inverse forms used when writing. purgeOldHistoricals loads every key of both files, drops
 * entries older than a cut-off day and writes the rest back. Most methods use
 * AppContext.applicationContext and AppContext.getConfig(), so both must be set first; apart from
 * the parse and serialize helpers, failures are mostly logged and turned into null or partial
 * results.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.sdk.framework.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the historical transceived bytes ({@code TUBytesHistoricalsV2}) and the historical
 * throughput samples ({@code TUTPHistoricalsV2}) in shared preferences, one JSON array per key.
 */
public final class HistoricalsStore {

    /**
     * Raw bytes-historicals preference for a key; an absent preference reads as "[]".
     */
    public static String readBytesHistoricals(Context context, int simSubsriberID) {
        // A null context returns null, which loadTransceivedBytes treats as nothing to load.
        if (context == null) return null;
        String storedData = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("TUBytesHistoricalsV2", Context.MODE_PRIVATE);
            TTQoSTestSize configHolder2 = Constants3.defaultConfig;
            // Besides a null context, null is returned only when reading the preference throws.
            storedData = sharedPreferences.getString(String.valueOf(simSubsriberID), "[]");
        } catch (Exception e) {
            AppLog.i("TTQOSThrottlingDetectionSummary", "Error getting the " + simSubsriberID + " preference.");
        }
        return storedData;
    }

    // -- TP wire format -------------------------------------------------------------

    /**
     * Parses the JSON array of throughput records into samples.
     */
    public static ArrayList<SignalSample> parseTpRecords(String tpHistoricals) throws JSONException {
        // Each element must be an object with all five keys; a missing or mistyped key throws
        // JSONException and aborts the whole parse, so one bad record loses the entire list.
        // toTpJson writes the same five keys.
        ArrayList<SignalSample> tp = new ArrayList<>();
        JSONArray json = new JSONArray(tpHistoricals);
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            tp.add(new SignalSample(
                obj.getLong("timeStamp"),
                obj.getDouble("dltp"),
                obj.getLong("transBytesSum"),
                obj.getInt("numOfActiveDays"),
                obj.getInt("dltpStatus")
            ));
        }
        return tp;
    }

    /**
     * Builds a raw map from Integer key to ArrayList<SignalSample> for every key in the TP
     * preferences. A key whose value is null or fails to parse still gets an empty list, so
     * purgeTpBefore later writes it back as "[]". Keys must be decimal integer strings, because
     * parseInt runs outside the try.
     */
    public static HashMap loadAllTpHistoricals() {

        SharedPreferences sp = AppContext.applicationContext
            .getSharedPreferences("TUTPHistoricalsV2", Context.MODE_PRIVATE);
        Map<String,?> prefsMap = sp.getAll();
        HashMap tpHistoricalsMap = new HashMap();
        for(Map.Entry<String,?> entry : prefsMap.entrySet()){
            String storedData = null;
            ArrayList<SignalSample> entries = new ArrayList<>();
            try {
                if (entry.getValue() != null) {
                    storedData = String.valueOf(entry.getValue());
                    entries = parseTpRecords(storedData);
                }
            } catch (JSONException e) {
                AppLog.i("TTQOSThrottlingDetectionSummary","Error in getHistoricalTPData: " + e.getMessage());
            } catch (Exception e) {
                AppLog.i("TTQOSThrottlingDetectionSummary","Error in getHistoricalTPData: " + e.getMessage());
            }
            tpHistoricalsMap.put(Integer.parseInt(entry.getKey()),entries);
        }
        return tpHistoricalsMap;
    }

    /**
     * Returns timestamp-in-milliseconds to bytes for one key. A missing preference gives an empty
     * map; null comes from a missing context, a malformed array or record, or any other failure.
     */
    public static HashMap loadTransceivedBytes(int simSubscriberId)
    {
        String transceivedBytes = null;
        HashMap<Long,Long> entry = null;
        try {
            transceivedBytes = readBytesHistoricals(AppContext.applicationContext, simSubscriberId);
            if(transceivedBytes == null) return null;

            JSONArray jsonArray = new JSONArray(transceivedBytes);
            entry = loadTransceivedBytesData(jsonArray);

        } catch (JSONException e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error in loadTransceivedBytesData: " + e.getMessage());
        } catch (Exception e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error in loadTransceivedBytesData: " + e.getMessage());
        }
        return entry;
    }

    /**
     * Stored seconds become millisecond keys, so dateInSecs 86400 becomes key 86400000. Two
     * records with the same second collapse into one key, and the later one wins. An element that
     * isn't a JSONObject fails the cast with ClassCastException, which this method doesn't catch.
     */
    public static HashMap<Long,Long> loadTransceivedBytesData(JSONArray jsonArray) throws JSONException {

        HashMap<Long,Long> transBytesHistoricals = new HashMap<>();

        for(int i = 0; i < jsonArray.length(); ++i) {
            JSONObject bytesObject = (JSONObject) jsonArray.get(i);
            long time = bytesObject.getLong(BYTES_HISTORICALS_TIME_STAMP) * 1000;
            long bytes = bytesObject.getLong(BYTES_HISTORICALS_BYTES);
            transBytesHistoricals.put(time, bytes);
        }

        return transBytesHistoricals;
    }

    // -- retention purge ------------------------------------------------------------

    public static void purgeOldHistoricals()
    {
        try {
            // Keep the configured number of days of history plus half as many again
            double numberOfDaysOfHistoryToRetain = AppContext.getConfig().historicalSamplingPeriod;
            // The sum is truncated to whole days: a period of 10 gives (int)15.0 = 15 days, and a
            // period of 7 gives (int)10.5 = 10 days.
            numberOfDaysOfHistoryToRetain = (int) (numberOfDaysOfHistoryToRetain + (numberOfDaysOfHistoryToRetain * 0.5));

            // 86400000L is the number of milliseconds in a day. The long literal keeps the product
            // from overflowing int, which would already happen at 25 days.
            long cutOffDateMillis = TUUtilityFunctions.utcDayStart(System.currentTimeMillis())
                - (86400000L * (int)numberOfDaysOfHistoryToRetain);

            // Bytes are purged before TP, so an exception that escapes the bytes step skips the TP
            // step. Byte timestamps are in milliseconds after loading and compare directly with
            // the cut-off.
            purgeBytesBefore(cutOffDateMillis, loadAllBytesHistoricals());
            purgeTpBefore(cutOffDateMillis, loadAllTpHistoricals());
        } catch (Exception e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error purging old historicals "+e.getMessage());
        }
    }

    // -- historical TP --------------------------------------------------------------

    // LTE with a connected NR leg maps to the key 199; any other network type is returned unchanged.
    public static int mapNetworkType(int networkType, int nrState) {
        int lteQosType = NetworkType.LTE.getValue();
        int nrsaConnected = NrState.CONNECTED.getValue();
        if (networkType == lteQosType && nrState == nrsaConnected) {
            return 199;
        }
        return networkType;
    }

    // Rounds the sample's throughput, bytes and timestamp in place to their configured spacings;
    // a spacing of 0 leaves the value unchanged.
    public static void roundSample(SignalSample sample) {
        // Example: with a spacing of 500, a throughput of 1260 becomes round(2.52)*500 = 1500 and
        // 1240 becomes 1000. elapsedMs is the field stored as transBytesSum, which is why it uses
        // the bytes spacing.
        double newValue = sample.signalValue;
        long valueSpread = AppContext.getConfig().historicalDownloadThroughputRoundToKbps;
        if (valueSpread == 0L) {
            sample.signalValue = newValue;
        } else {
            sample.signalValue = (double) (Math.round(newValue / valueSpread) * valueSpread);
        }
        long newElapsed = sample.elapsedMs;
        long elapsedSpread = AppContext.getConfig().historicalTransceivedBytesRoundToBytes;
        if (elapsedSpread == 0L) {
            sample.elapsedMs = newElapsed;
        } else {
            // Dividing by a double rounds to the nearest multiple; long division would truncate
            // instead. A timestamp spacing of 60 turns 125 into round(2.08)*60 = 120.
            sample.elapsedMs = Math.round(newElapsed / (double) elapsedSpread) * elapsedSpread;
        }
        long newTimestamp = sample.timestamp;
        long timestampSpread = AppContext.getConfig().historicalTimestampRoundToSeconds;
        if (timestampSpread == 0L) {
            sample.timestamp = newTimestamp;
        } else {
            sample.timestamp = Math.round(newTimestamp / (double) timestampSpread) * timestampSpread;
        }
    }

    // Loads the throughput samples stored for the network type, rounds each of them in place and
    // returns at most the configured number of most recent ones in stored order. Returns null when
    // nothing is stored or loading fails.
    public static ArrayList<SignalSample> loadRecentTp(int networkType, int nrState) {
        // Stored lists are oldest first, so the tail holds the most recent samples. Example: with
        // a limit of 5 and 8 samples the offset is 3, and indices 3 to 7 are returned. A single
        // sample is returned even when the limit is 0 or less. With more samples, such a limit
        // yields an empty list, not null. An empty stored array yields null.
        ArrayList<SignalSample> recent = null;
        try {
            int qosType = mapNetworkType(networkType, nrState);

            List<SignalSample> tpHistoricals = loadTpRecords(qosType, AppContext.applicationContext);
            if (tpHistoricals != null && 0 < tpHistoricals.size()) {
                recent = new ArrayList<>();
                int lastHistoricalsTestsLimit = AppContext.getConfig().historicalEntriesPerTechnology;
                if (tpHistoricals.size() == 1) {
                    SignalSample tp = tpHistoricals.get(0);
                    roundSample(tp);
                    recent.add(tp);
                } else {
                    int offset = 0;
                    if (lastHistoricalsTestsLimit < tpHistoricals.size()) {
                        offset = tpHistoricals.size() - lastHistoricalsTestsLimit;
                    }
                    for (int i = offset; i < tpHistoricals.size(); i++) {
                        SignalSample tp = tpHistoricals.get(i);
                        roundSample(tp);
                        recent.add(tp);
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.i("TTQOSThrottlingDetectionSummary",
                    "Error fetching TP historical records for Qos " + ex.getMessage());
        }
        return recent;
    }

    // Reads and parses the throughput samples stored under the key; null when the preference
    // can't be read.
    public static ArrayList<SignalSample> loadTpRecords(int qosType, Context context) {
        // A missing key reads as "[]" and gives an empty list. A parse error also leaves the
        // result null, in addition to a null context or a failed read.
        ArrayList<SignalSample> tpRecords = null;
        String storedData;
        if (context != null) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("TUTPHistoricalsV2", Context.MODE_PRIVATE);
                TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                storedData = sharedPreferences.getString(String.valueOf(qosType), "[]");
            } catch (Exception e) {
                AppLog.i("TTQOSThrottlingDetectionSummary", "Error getting the " + qosType + " preference. ");
                storedData = null;
            }
        } else {
            storedData = null;
        }
        if (storedData == null) return null;

        try {
            tpRecords = parseTpRecords(storedData);
        } catch (JSONException e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error in getHistoricalTPData: " + e.getMessage());
        } catch (Exception e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error in getHistoricalTPData: " + e.getMessage());
        }
        return tpRecords;
    }

    // -- write paths ----------------------------------------------------------------

    /**
     * Keeps at most three times the configured test limit of the newest samples per key, drops the
     * oldest samples from before the cut-off day and writes every list back to the TP preferences.
     */
    public static void purgeTpBefore(long cutOffDateMillis, HashMap tpHistoricalsMap) {

        // Example: a limit of 4 keeps at most 12 samples per key. Keys are cast to int, so they
        // must be the Integer keys that loadAllTpHistoricals produces.
        int maxHistoricalTPRecords = AppContext.getConfig().historicalEntriesPerTechnology * 3;
        for( Object key : tpHistoricalsMap.keySet() ) {

            int simId = (int) key;
            if (tpHistoricalsMap.get(simId) != null) {

                List<SignalSample> filteredTpHistoricals = (List<SignalSample>) tpHistoricalsMap.get(simId);
                if (filteredTpHistoricals != null) {
                    // Reversing puts the newest sample first, so subList(0, max) keeps the newest
                    // ones. subList is a view, so the removals and the second reverse act on it,
                    // and the view is what gets stored back.
                    Collections.reverse(filteredTpHistoricals);
                    if(filteredTpHistoricals.size() > maxHistoricalTPRecords) {
                        filteredTpHistoricals = filteredTpHistoricals.subList(0, maxHistoricalTPRecords);
                    }

                    // remove from the oldest end until a sample within the cut-off is reached
                    for (int i = filteredTpHistoricals.size() - 1; 0 <= i; i--) {

                        long timeStamp = TUUtilityFunctions.utcDayStart(
                                filteredTpHistoricals.get(i).timestamp * 1000);

                        if (timeStamp >= cutOffDateMillis) break;
                        filteredTpHistoricals.remove(i);
                    }

                    Collections.reverse(filteredTpHistoricals);
                    // Replacing the value of an existing key is not a structural change, so the
                    // keySet iteration is not disturbed.
                    tpHistoricalsMap.put(simId, filteredTpHistoricals);

                }
            }
        }

        SharedPreferences tpHistoricalsSignalPreferenceData
                = AppContext.applicationContext.getSharedPreferences("TUTPHistoricalsV2", Context.MODE_PRIVATE);
        SharedPreferences.Editor tpHistoricalsPrefEditor = tpHistoricalsSignalPreferenceData.edit() ;

        // Every key is written, including those whose list became empty. A null list makes
        // toTpJson throw; the error is caught and logged, and that key keeps its old stored string
        // while the other keys are still written.
        for( Object key : tpHistoricalsMap.keySet() ) {  // put the pruned list into pref

            try {
                JSONArray jarray = toTpJson(
                        (List<SignalSample>) tpHistoricalsMap.get(key));
                String tpString = jarray.toString();
                tpHistoricalsPrefEditor.putString(String.valueOf(key), tpString);
            } catch (JSONException e) {
                AppLog.i("TTQOSThrottlingDetectionSummary","Error in setTPHistoricalStringPreference: " + e.getMessage());
            } catch (Exception e) {
                AppLog.i("TTQOSThrottlingDetectionSummary","Error in setTPHistoricalStringPreference: " + e.getMessage());
            }
        }
        // commit writes synchronously, and all keys are saved in one edit.
        tpHistoricalsPrefEditor.commit();
    }

    // JSON keys of the bytes historicals records.
    private static final String BYTES_HISTORICALS_TIME_STAMP = "dateInSecs";
    private static final String BYTES_HISTORICALS_BYTES = "transBytes";

    /**
     * key→map; value null/missing reads as "[]".
     */
    public static HashMap<Integer,HashMap<Long,Long>> loadAllBytesHistoricals() {
        // The try wraps the whole loop, so the first bad key or record ends loading: keys
        // processed earlier are returned and the rest are missing. Missing keys are then never
        // rewritten by the purge. Values are cast to String, so a stored value of another type
        // ends the loop the same way.
        Map<String,?> prefsMap = AppContext.applicationContext
            .getSharedPreferences("TUBytesHistoricalsV2", Context.MODE_PRIVATE).getAll();
        HashMap<Integer,HashMap<Long,Long>> transceivedBytesMap = new HashMap<>();

        try {
            for(Map.Entry<String,?> entry : prefsMap.entrySet()) {

                int simId = Integer.parseInt(entry.getKey());

                TTQoSTestSize configHolder2 = Constants3.defaultConfig;
                String transceivedBytes = "[]";
                HashMap<Long,Long> entries = null;

                if(entry.getValue() != null) transceivedBytes = (String) entry.getValue();
                JSONArray jsonArray = new JSONArray(transceivedBytes);
                entries = loadTransceivedBytesData(jsonArray);

                transceivedBytesMap.put(simId,entries);
            }

        } catch (JSONException e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error in loadTransceivedBytesData: " + e.getMessage());
        } catch (Exception e) {
            AppLog.i("TTQOSThrottlingDetectionSummary","Error in loadTransceivedBytesData: " + e.getMessage());
        }
        return transceivedBytesMap;
    }

    /**
     * Each key's map is copied and the copy is filtered while iterating the original's key set,
     * which avoids ConcurrentModificationException. Entries strictly before the cut-off are
     * dropped. Example: with a cut-off of 172800000, entries at 86400000 and 259200000 leave only
     * the second.
     */
    public static void purgeBytesBefore(long cutOffDateMillis, HashMap<Integer,HashMap<Long,Long>> transBytesMap) {

        HashMap<Long,Long> transBytesHistoricals = null;

        for( Integer key : transBytesMap.keySet() ) {

            int simId = (int) key;
            if (transBytesMap.get(simId) != null) {
                transBytesHistoricals = new HashMap<>(transBytesMap.get(simId));

                HashMap<Long, Long> filteredTransBytes = transBytesMap.get(simId);
                if (filteredTransBytes != null) {
                    for (Long timeStamp : transBytesMap.get(simId).keySet()) {

                        if (timeStamp < cutOffDateMillis) transBytesHistoricals.remove(timeStamp);
                    }
                }
            }
            transBytesMap.put(simId, transBytesHistoricals);
        }

        // Without an application context nothing is persisted, and only the map passed in has
        // changed.
        if (AppContext.applicationContext != null) {

            try {

                SharedPreferences transceivedBytesPreference
                    = AppContext.applicationContext.getSharedPreferences("TUBytesHistoricalsV2", Context.MODE_PRIVATE);
                SharedPreferences.Editor transceivedBytesPrefEditor = transceivedBytesPreference.edit() ;

                // All keys share one try, so a failure on any key skips the commit and nothing is
                // written. TP purging, by contrast, skips only the failing key.
                for( Integer key : transBytesMap.keySet() ) {

                    JSONArray jarray = toBytesJson(
                            (HashMap<Long, Long>) transBytesMap.get(key));
                    String bytesString = jarray.toString();
                    transceivedBytesPrefEditor.putString(String.valueOf(key), bytesString);
                }
                transceivedBytesPrefEditor.commit();
            } catch (JSONException e) {
                AppLog.i("TTQOSThrottlingDetectionSummary","Error in setBytesHistoricalsStringPreference: " + e.getMessage());
            } catch (Exception e) {
                AppLog.i("TTQOSThrottlingDetectionSummary","Error in setBytesHistoricalsStringPreference: " + e.getMessage());
            }
        }
    }

    // -- TP/bytes JSON forms --------------------------------------------------------

    /** One bytes entry's map → its JSON form, timestamps in seconds. A null map gives an empty array. */
    public static JSONArray toBytesJson(Map<Long,Long> bytesEntryMap) throws JSONException {
        // Integer division drops the sub-second part, so key 86400500 is written as 86400. Records
        // follow HashMap iteration order, not time order.
        JSONArray jsonArray = new JSONArray();
        if (bytesEntryMap == null) return jsonArray;

        for (Map.Entry<Long,Long> bytesEntry : bytesEntryMap.entrySet()) {
            JSONObject transBytesJson = new JSONObject();
            transBytesJson.put(BYTES_HISTORICALS_TIME_STAMP, bytesEntry.getKey() / 1000);
            transBytesJson.put(BYTES_HISTORICALS_BYTES, bytesEntry.getValue());
            jsonArray.put(transBytesJson);
        }
        return jsonArray;
    }

    /** One TP entry's list → its JSON form (five keys per sample). */
    public static JSONArray toTpJson(List<SignalSample> tpEntry) throws JSONException {
        // Unlike toBytesJson, a null list throws NullPointerException here. The keys mirror
        // parseTpRecords: timestamp to timeStamp, signalValue to dltp, elapsedMs to transBytesSum,
        // sequence to numOfActiveDays and count to dltpStatus.
        JSONArray jsonArray = new JSONArray();
        for (SignalSample tp : tpEntry) {
            JSONObject json = new JSONObject();
            json.put("timeStamp", tp.timestamp);
            json.put("dltp", tp.signalValue);
            json.put("transBytesSum", tp.elapsedMs);
            json.put("numOfActiveDays", tp.sequence);
            json.put("dltpStatus", tp.count);
            jsonArray.put(json);
        }
        return jsonArray;
    }
}
