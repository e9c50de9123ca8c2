/*
 * Contract for turning a page's raw stream data into a map of stream addresses.
 */
package com.raltatia;

import java.util.HashMap;

/**
 * Reads a video page's stream data into its stream addresses, keyed by stream format (itag; -999
 * the DASH manifest, -998 the HLS playlist). StreamingDataParser reads the JSON stream data.
 */
public interface VideoConfig {
    HashMap parse(String data);
}
