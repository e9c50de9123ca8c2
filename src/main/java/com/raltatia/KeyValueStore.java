/*
 * A minimal string map contract: put stores a value under a key and get reads it back.
 */
package com.raltatia;

/**
 * A store of string values by key (the DSC update manager keeps its payload and its meta data,
 * the time of the last update, in one).
 */
public interface KeyValueStore {
    String get(String key);

    void put(String key, String value);
}
