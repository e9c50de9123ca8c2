/*
 * Names the "WifiVisibility" table and builds its rows as ContentValues, one column per argument.
 * TIMESTAMP, BSSID, SSID, RSSI, FREQUENCY, LOCATION and CAPABILITIES take the matching values, and
 * TWV1 to TWV5 take hash1 to hash5 in order. WifiSignal holds one rssi, frequency and capabilities
 * triple and prints it as "[rssi,frequency,capabilities]".
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.ContentValues;

import java.util.Locale;

public final class WifiVisibilityTable {

    public static final String TABLE_NAME;

    public static ContentValues buildValues(long timestamp, String bssid, String ssid, int rssi, int frequency,
                                     String location, String capabilities, int hash1, int hash2, int hash3, int hash4, String hash5) {
        ContentValues values = new ContentValues();
        values.put("TIMESTAMP", timestamp);
        values.put("BSSID", bssid);
        values.put("SSID", ssid);
        values.put("RSSI", rssi);
        values.put("FREQUENCY", frequency);
        values.put("LOCATION", location);
        values.put("CAPABILITIES", capabilities);
        values.put("TWV1", hash1);
        values.put("TWV2", hash2);
        values.put("TWV3", hash3);
        values.put("TWV4", hash4);
        values.put("TWV5", hash5);
        return values;
    }

    public static final class WifiSignal {

        public final int frequency;
        public final String capabilities;

        public final int rssi;

        /**
         * A null capabilities string, or one containing '[', ',' or ']', is stored as "-32768".
         * For example, "[ESS]" and a null both give "-32768", while "WPA2" is kept.
         */
        public WifiSignal(int signal, int frequency, String capabilities) {
            this.rssi = signal;
            this.frequency = frequency;
            // brackets and commas would break the "[a,b,c]" format of toString
            if (capabilities != null && !capabilities.matches(".*[\\[,\\]].*"))
            {
                this.capabilities = capabilities;
            }
            else
            {
                TTQoSTestSize defaults = Constants3.defaultConfig;
                this.capabilities = "-32768";
            }
        }

        @Override
        public final String toString() {
            // Locale.ENGLISH keeps digits ASCII whatever the device locale is. For rssi -60,
            // frequency 2412 and "WPA2" the output is "[-60,2412,WPA2]".
            return String.format(Locale.ENGLISH, "[%d,%d,%s]", this.rssi, this.frequency, this.capabilities);
        }
    }

    static {
        String PREFIX = DbTables.failedTable;
        TABLE_NAME = "WifiVisibility";
    }
}
