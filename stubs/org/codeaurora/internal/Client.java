// Stand-in for a phone vendor's telephony extension (org.codeaurora.internal, not served): the
// client handle passed to the extension's queries.
package org.codeaurora.internal;

public class Client {
}
