// Stand-in for the Audience Network SDK (not served here): its global settings; keeps the data
// processing options it is given.
package com.facebook.ads;

public class AdSettings {

    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }
}
