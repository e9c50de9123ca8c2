/*
 * Fixed link rule made of a text pattern, a URL and the name of a click event, all set once in the
 * constructor with no null checks. toString quotes each value and passes the builder, the event
 * name and the closing text to StringHelper.appendTwo to finish the string.
 */
package com.calldorado.optin.model;

import unnamed.StringHelper;

public class LinkifyModel {
    public final String clickEventToDispatch;
    public final String patternToMatch;
    public final String url;

    public LinkifyModel(String patternToMatch, String url, String clickEventToDispatch) {
        this.patternToMatch = patternToMatch;
        this.url = url;
        this.clickEventToDispatch = clickEventToDispatch;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("LinkifyModel{patternToMatch='");
        append.append(this.patternToMatch);
        append.append("', url='");
        append.append(this.url);
        append.append("', clickEventToDispatch='");
        return StringHelper.appendTwo(append, this.clickEventToDispatch, "'}");
    }
}
