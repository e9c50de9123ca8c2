/*
 * Single-method interface; each implementation decides whether a call builds the settings anew or
 * returns ones it holds.
 */
package com.raltatia;

/** Gives the task SDK's current settings. */
public interface SettingsProvider {
    Settings getSettings();
}
