/*
 * One party's consent record: name, version, numeric consent id, timestamp, an Acceptance of its
 * policy and EULA, its Urls, and flags for deferring consent or declining it for good. Both flags
 * start false. The other fields stay at Java defaults (null or 0) until their setters run. The two
 * text forms embed the nested Acceptance and Urls text, so those objects must be set first.
 */
package com.calldorado.optin.model;

import androidx.annotation.NonNull;

import unnamed.StringHelper;

public class ThirdParty extends GlobalParcelable {
    /**
     * Null until setAcceptance is called; both text methods call methods on this field and on
     * urls, so either left null makes them throw NullPointerException.
     */
    private Acceptance acceptance;
    private int consentId;
    private boolean consentLater;
    private boolean consentNeverAgain;
    private String name;
    private long timestamp;
    private Urls urls;
    private String version;

    /**
     * The flags are already false by Java default; the explicit assignments only make that
     * starting state visible.
     */
    public ThirdParty() {
        this.consentLater = false;
        this.consentNeverAgain = false;
    }

    public Acceptance getAcceptance() {
        return acceptance;
    }

    public int getConsentId() {
        return consentId;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Urls getUrls() {
        return urls;
    }

    public String getVersion() {
        return version;
    }

    public boolean isConsentLater() {
        return consentLater;
    }

    public boolean isConsentNeverAgain() {
        return consentNeverAgain;
    }

    public void setAcceptance(Acceptance acceptance) {
        this.acceptance = acceptance;
    }

    public void setConsentId(int consentId) {
        this.consentId = consentId;
    }

    public void setConsentLater(boolean consentLater) {
        this.consentLater = consentLater;
    }

    public void setConsentNeverAgain(boolean consentNeverAgain) {
        this.consentNeverAgain = consentNeverAgain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrls(Urls urls) {
        this.urls = urls;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @NonNull
    @Override
    public String toString() {
        // Each field goes on its own line indented eight spaces. The nested acceptance and urls
        // blocks indent twelve so they read as children, and the closing brace sits at four
        // spaces.
        StringBuilder append = new StringBuilder("ThirdParty {\n        name=");
        append.append(name);
        append.append("\n        version=");
        append.append(version);
        append.append("\n        consentId=");
        append.append(consentId);
        append.append("\n        timestamp=");
        append.append(timestamp);
        append.append("\n        ");
        append.append(acceptance.toString());
        append.append("\n        ");
        append.append(urls.toString());
        append.append("\n        consentLater=");
        append.append(consentLater);
        append.append("\n        consentNeverAgain=");
        // StringHelper.appendBoolString is given the builder, the last flag and the closing text
        // to complete the string.
        return StringHelper.appendBoolString(append, consentNeverAgain, "\n    }");
    }

    @NonNull
    public String toStringOneLiner() {
        // Example with name "A", version "1", id 2 and timestamp 0: "ThirdParty {name=A,
        // version=1, consentId=2, timestamp=0, acceptance{...}, urls{...}, consentLater=false,
        // consentNeverAgain=false}". The nested parts supply their own leading space after the
        // bare commas.
        StringBuilder append = new StringBuilder("ThirdParty {name=");
        append.append(name);
        append.append(", version=");
        append.append(version);
        append.append(", consentId=");
        append.append(consentId);
        append.append(", timestamp=");
        append.append(timestamp);
        append.append(",");
        append.append(acceptance.toStringOneLiner());
        append.append(",");
        append.append(urls.toStringOneLiner());
        append.append(", consentLater=");
        append.append(consentLater);
        append.append(", consentNeverAgain=");
        append.append(consentNeverAgain);
        append.append('}');
        return append.toString();
    }
}
