/*
 * Loads the consent section from "cdo_config_consent" once, when the section is made. Both answers
 * default to false.
 */
package com.calldorado.configs;

import android.content.Context;

/**
 * Consent settings: the user's choice about personalised ads and the GDPR consent.
 */
public class ConsentConfig extends BaseConfig {
    public boolean allowPersonalisedAds;
    public boolean hasUserConsent;

    public ConsentConfig(Context context) {
        super(context, "cdo_config_consent");
        allowPersonalisedAds = prefs.getBoolean("allowPersonalisedAds", false);
        hasUserConsent = prefs.getBoolean("hasUserConsent", false);
    }

    public boolean isPersonalisedAdsAllowed() {
        return allowPersonalisedAds;
    }

    /** True once the user's choice was given through Calldorado.setAllowPersonalisedAds. */
    public boolean hasPersonalisedAdsChoice() {
        // Checks the file, not the field. A stored false makes this return true, while a missing
        // key also reads as false in isPersonalisedAdsAllowed.
        return prefs.contains("allowPersonalisedAds");
    }
}
