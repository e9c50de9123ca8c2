package com.raltatia;

/** The task SDK's settings as {@link SettingsStore#getSettings} returns them (no caller reads its members). */
public class Settings {
}
