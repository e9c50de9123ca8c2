/*
 * Builds a map from every region libphonenumber supports to that region's calling code, held as a
 * string.
 */
package com.calldorado.util.constants;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;

/**
 * Country calling codes by ISO region ("DK" -> "45"), from libphonenumber's region table.
 */
public class PhoneCountryCodeHolder {
    public final HashMap<String, String> countryCodes = new HashMap<>();

    public PhoneCountryCodeHolder() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            // Codes are stored as text, so 45 becomes "45". Regions that share a code each get
            // their own entry.
            countryCodes.put(region, String.valueOf(util.getCountryCodeForRegion(region)));
        }
    }
}
