/*
 * Static text builders for two rows. One turns a Wi-Fi scan result's channel geometry into a
 * bracketed triple; the other joins a list of cells into a bracketed list and appends the
 * registration text.
 */
package com.raltatia;

import android.net.wifi.ScanResult;

import java.util.List;

/** Text forms of a scan result and of a test's cell list, for the Wi-Fi visibility and QoS rows. */
public final class NetworkInfoHelper {
    private NetworkInfoHelper() {
    }

    /** "[centerFreq0,centerFreq1,channelWidth]" of the access point (a "-16384" element when unknown). */
    public static String describeScanResult(ScanResult result) {
        if (result == null) {
            return Constants3.buildList(3, "-16384");
        }
        return "[" + result.centerFreq0 + "," + result.centerFreq1 + "," + result.channelWidth + "]";
    }

    /** The cells of the test as one list (each cell's own text), followed by the registration info. */
    public static String buildCellInfo(List cellInfo, CellularStateInfo cellularState) {
        StringBuilder builder = new StringBuilder("[");
        if (cellInfo != null) {
            for (int i = 0; i < cellInfo.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                // Commas inside a cell's text become semicolons, so the only commas left are
                // separators. For example, cells "a,b" and "c" give "[a;b,c]". A null element
                // prints as "null".
                builder.append(String.valueOf(cellInfo.get(i)).replace(",", ";"));
            }
        }
        builder.append("]");
        if (cellularState != null) {
            // The registration text goes straight after the closing bracket, with no separator.
            // With a null state, only the bracketed list is returned.
            builder.append(cellularState.nriString);
        }
        return builder.toString();
    }
}
