/*
 * Holds the privacy policy, EULA and partners links, which start null from the no-argument
 * constructor or are given to the three-argument one. hasValidUrls tests each link against
 * Android's WEB_URL pattern. The text forms are built to nest inside ThirdParty's output.
 */
package com.calldorado.optin.model;

import android.util.Patterns;

import androidx.annotation.NonNull;

public class Urls extends GlobalParcelable {

    private String eula;
    private String privacyPolicy;
    private String partners;

    public Urls() {}

    /**
     * Arguments come as privacyPolicy, eula, partners, not in field order, so callers must match
     * this order.
     */
    public Urls(String privacyPolicy, String eula, String partners) {
        this.privacyPolicy = privacyPolicy;
        this.eula = eula;
        this.partners = partners;
    }

    public boolean hasValidUrls() {
        boolean hasEula = Patterns.WEB_URL.matcher(eula).matches();
        boolean hasPrivacy = Patterns.WEB_URL.matcher(privacyPolicy).matches();
        boolean hasPartners = Patterns.WEB_URL.matcher(partners).matches();
        // All three checks run before combining, so one bad link makes the result false.
        return hasEula && hasPrivacy && hasPartners;
    }

    public String getEula() {
        return eula;
    }

    public String getPartners() {
        return partners;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setEula(String eula) {
        this.eula = eula;
    }

    public void setPartners(String partners) {
        this.partners = partners;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    @NonNull
    @Override
    public String toString() {
        return "urls {\n" +
                "            privacyPolicy=" + privacyPolicy + "\n" +
                "            eula=" + eula + "\n" +
                "            partners=" + partners + "\n" +
                "        }";
    }

    @NonNull
    public String toStringOneLiner() {
        // The leading space follows the bare comma in ThirdParty.toStringOneLiner, giving ",
        // urls{...}".
        return " urls{" +
                "privacyPolicy=" + privacyPolicy +
                ",eula=" + eula +
                ",partners=" + partners +
                '}';
    }
}
