package com.raltatia;

/** One entry of the task SDK's stored settings, as {@link SettingsStore} hands it out (no caller reads its members). */
public class ConfigItem {
}
