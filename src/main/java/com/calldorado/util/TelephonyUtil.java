/*
 * Derives region and calling-code data from the device. getCountryIso picks the region, and
 * getCountry and splitNumber build on it. getCountryCallingCode reads a code table that is built
 * on first use and then kept for the life of the process.
 */
package com.calldorado.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.data.Country;
import com.calldorado.util.constants.PhoneCountryCodeHolder;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Phone-number helpers of the core: the device's country, country calling codes, and splitting a
 * number into national number and calling code.
 */
public class TelephonyUtil {
    private static PhoneCountryCodeHolder countryCodeHolder;

    /** The calling code of an ISO region ("dk" -> "45"), or null for an unknown region. */
    public static synchronized String getCountryCallingCode(String iso) {
        // Built lazily under the class lock, so the table is created once even with concurrent
        // callers.
        if (countryCodeHolder == null) {
            countryCodeHolder = new PhoneCountryCodeHolder();
        }
        // Upper-casing makes the lookup ignore case, so "dk" and "DK" match the same entry.
        return iso == null ? null : countryCodeHolder.countryCodes.get(iso.toUpperCase(Locale.ROOT));
    }

    /** The network's (else the SIM's, else the locale's) ISO region, upper case. */
    public static String getCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = null;
        if (telephonyManager != null) {
            iso = telephonyManager.getNetworkCountryIso();
            // An empty answer moves on to the SIM, then to the locale.
            if (TextUtils.isEmpty(iso)) {
                iso = telephonyManager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        // The locale can also report an empty country, which ends as null.
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.ROOT);
    }

    /** The device's country, or null when no region is known. */
    public static Country getCountry(Context context) {
        String iso = getCountryIso(context);
        if (iso == null) {
            return null;
        }
        // The calling code may be null for a region missing from the table; the name is in
        // English, e.g. DK gives Denmark.
        return new Country(iso, getCountryCallingCode(iso), new Locale("", iso).getDisplayCountry(Locale.ENGLISH));
    }

    /**
     * Splits number into {national number, calling code}, reading numbers without a "+" as
     * numbers of the device's country; null when the number cannot be parsed.
     */
    public static String[] splitNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            String iso = getCountryIso(context);
            // ZZ is libphonenumber's unknown region: with no device region, only numbers that
            // start with + can parse, and all others return null. For example, +45 12345678 gives
            // {12345678, 45}.
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(number, iso == null ? "ZZ" : iso);
            return new String[]{String.valueOf(parsed.getNationalNumber()), String.valueOf(parsed.getCountryCode())};
        } catch (NumberParseException e) {
            return null;
        }
    }
}
