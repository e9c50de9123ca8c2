/*
 * Parses a JSON array of server objects into QtServer entries. Each entry holds an address,
 * download and upload throughput strings, and a latitude and longitude. Missing string keys become
 * null and missing coordinates become -32768. Any exception stops the parse and is logged, and the
 * entries read before it are still returned.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QtServerParser {
    /**
     * Returns a raw ArrayList of QtServer. For example, if the third element is not an object,
     * getJSONObject throws and the list holds only the first two entries.
     */
    public static ArrayList parseServers(JSONArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    QtServer qtServer = new QtServer();
                    if (jsonObject.has("server")) {
                        qtServer.server = jsonObject.getString("server");
                    } else {
                        qtServer.server = null;
                    }
                    if (jsonObject.has("downloadThroughput")) {
                        // getString converts a numeric JSON value to text, so a number here is
                        // stored in string form.
                        qtServer.downloadThroughput = jsonObject.getString("downloadThroughput");
                    } else {
                        qtServer.downloadThroughput = null;
                    }
                    if (jsonObject.has("uploadThroughput")) {
                        qtServer.uploadThroughput = jsonObject.getString("uploadThroughput");
                    } else {
                        qtServer.uploadThroughput = null;
                    }
                    if (jsonObject.has("latitude")) {
                        // getDouble accepts numbers and numeric strings. Any other value throws
                        // and ends the whole parse.
                        qtServer.latitude = jsonObject.getDouble("latitude");
                    } else {
                        TTQoSTestSize defaults = Constants3.defaultConfig;
                        qtServer.latitude = -32768;
                    }
                    if (jsonObject.has("longitude")) {
                        qtServer.longitude = jsonObject.getDouble("longitude");
                    } else {
                        TTQoSTestSize defaults = Constants3.defaultConfig;
                        qtServer.longitude = -32768;
                    }
                    arrayList.add(qtServer);
                }
            }
        } catch (Exception e) {
            AppLog.log(LogLevel.WARNING.low, "TTQoSQT", StringBuilderFactory.create(" JSONException getting QT server array: ").append(e.getLocalizedMessage()).toString(), e);
        }
        return arrayList;
    }

    /**
     * A mutable holder. The no-argument constructor starts both coordinates at -32768, the same
     * value parseServers uses for missing keys.
     */
    public static final class QtServer {
        public double latitude;
        public double longitude;
        public String uploadThroughput;
        public String downloadThroughput;
        public String server;

        public QtServer() {
            TTQoSTestSize defaults = Constants3.defaultConfig;
            double d = -32768;
            this.latitude = d;
            this.longitude = d;
        }

        /** A server known by its address and location (ServerListParser's entries). */
        public QtServer(String server, double latitude, double longitude) {
            this.server = server;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Appends the fields in a fixed order: server, download throughput, upload throughput,
         * longitude, latitude. A null field prints as null.
         */
        @Override
        public final String toString() {
            StringBuilder sb = StringBuilderFactory.create("{\"server\": \"");
            sb.append(this.server).append("\",\"downloadThroughput\": ").append(this.downloadThroughput);
            sb.append("\",\"uploadThroughput\": ").append(this.uploadThroughput).append("\",\"longitude\": ").append(this.longitude);
            sb.append(",\"latitude\": ").append(this.latitude).append("}");
            return sb.toString();
        }
    }
}
