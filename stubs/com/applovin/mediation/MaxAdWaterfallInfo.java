// Stand-in for the AppLovin MAX SDK (not served here): the waterfall of one ad.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
