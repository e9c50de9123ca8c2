/*
 * Adds text framing, a prefix and a suffix, around an upload body.
 */
package com.raltatia;

/** An upload body sent as text: the test writes its prefix before the data; the advertised length counts the suffix too. */
public interface TextBody extends UploadProvider {
    String getPrefix();

    String getSuffix();
}
