// Stand-in for a phone vendor's telephony extension (org.codeaurora.internal, not served): the
// callback base class the SDK extends. No extension is present, so nothing ever calls it.
package org.codeaurora.internal;

public class NetworkCallbackBase {
}
