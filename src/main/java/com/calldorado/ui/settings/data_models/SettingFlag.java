/*
 * Serializable wrapper around one int flag; fromId is just another way to call the constructor,
 * and getValue returns the int boxed as an Integer.
 */
package com.calldorado.ui.settings.data_models;

import java.io.Serializable;

/**
 * A flag on a core setting; -1 means "no flag". SettingFlagsMap keeps them by id.
 */
public class SettingFlag implements Serializable {
    public final int flag;

    public SettingFlag(int flag) {
        this.flag = flag;
    }

    public static SettingFlag fromId(int flag) {
        return new SettingFlag(flag);
    }

    /** The value SettingFlagsMap stores under the flag's id. */
    public Object getValue() {
        return flag;
    }

    @Override
    public String toString() {
        return "SettingFlag{flag=" + flag + "}";
    }
}
