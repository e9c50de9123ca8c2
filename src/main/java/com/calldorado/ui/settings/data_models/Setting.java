package com.calldorado.ui.settings.data_models;

import java.io.Serializable;

/**
 * One entry of the core's settings screen, held by SettingHolder.
 */
public class Setting implements Serializable {
}
