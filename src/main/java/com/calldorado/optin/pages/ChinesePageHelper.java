/*
 * Decides whether the autostart page is needed: AutoStartPermissionHelper must report an autostart
 * manufacturer, and the flag optin_cta_chinese_first, in the preferences file of the same name,
 * must be true or absent.
 */
package com.calldorado.optin.pages;

import android.app.Activity;
import android.util.Log;

import com.calldorado.optin.AutoStartPermissionHelper;
import com.calldorado.optin.PreferencesManager;

public class ChinesePageHelper
{
    public static boolean isChinesePageNeeded(Activity context)
    {
        Log.d("ChinesePageHelper", "shouldShow: " + PreferencesManager.getInstance(context).context
                .getSharedPreferences("optin_cta_chinese_first", 0).getBoolean("optin_cta_chinese_first", true));
        return AutoStartPermissionHelper.getInstance(context).isAutoStartManufacturer(context)
                && PreferencesManager.getInstance(context).context
                .getSharedPreferences("optin_cta_chinese_first", 0).getBoolean("optin_cta_chinese_first", true);
    }
}
