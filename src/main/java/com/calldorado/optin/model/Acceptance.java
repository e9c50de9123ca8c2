/*
 * Holds a party's consent to its privacy policy and EULA as two flags, both false unless given to
 * the constructor or set later. Combined consent needs both flags. The indented multi-line text
 * nests under ThirdParty.toString, and the one-line form is spliced after a comma by
 * ThirdParty.toStringOneLiner.
 */
package com.calldorado.optin.model;

import androidx.annotation.NonNull;

public class Acceptance extends GlobalParcelable {

    private boolean privacyPolicyAccepted;
    private boolean eulaAccepted;

    public Acceptance() {
        this.privacyPolicyAccepted = false;
        this.eulaAccepted = false;
    }

    public Acceptance(boolean privacyPolicyAccepted, boolean eulaAccepted) {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
        this.eulaAccepted = eulaAccepted;
    }

    /**
     * Both flags must be true, so (true, false) or (false, true) gives false.
     */
    public boolean hasCombinedConsentBeenGranted() {
        return this.privacyPolicyAccepted && this.eulaAccepted;
    }

    public boolean isEulaAccepted() {
        return eulaAccepted;
    }

    public boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public void setEulaAccepted(boolean eulaAccepted) {
        this.eulaAccepted = eulaAccepted;
    }

    public void setPrivacyPolicyAccepted(boolean privacyPolicyAccepted) {
        this.privacyPolicyAccepted = privacyPolicyAccepted;
    }

    @NonNull
    @Override
    public String toString() {
        // Twelve-space field lines and an eight-space closing brace line up under ThirdParty's
        // eight-space lines.
        return "acceptance {\n" +
                "            privacyPolicyAccepted=" + privacyPolicyAccepted + "\n" +
                "            eulaAccepted=" + eulaAccepted + "\n" +
                "        }";
    }

    @NonNull
    public String toStringOneLiner() {
        // The leading space follows the bare comma that ThirdParty.toStringOneLiner appends,
        // giving ", acceptance{...}".
        return " acceptance{" +
                "privacyPolicyAccepted=" + privacyPolicyAccepted +
                ",eulaAccepted=" + eulaAccepted +
                '}';
    }
}
