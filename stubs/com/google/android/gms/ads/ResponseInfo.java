// Stand-in for Google Mobile Ads (play-services-ads, not served here): a response's mediation info.
// No response is ever made, so nothing hands one out.
package com.google.android.gms.ads;

import java.util.List;

public abstract class ResponseInfo {
    public abstract String getMediationAdapterClassName();

    public abstract List<AdapterResponseInfo> getAdapterResponses();
}
