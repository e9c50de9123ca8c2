package com.raltatia;

import java.util.HashMap;

/** What reads a video page's data into its stream addresses (StreamingDataParser: itag -> url). */
public interface VideoConfig {
    HashMap parse(String data);
}
