package unnamed;

import com.calldorado.network.db.CustomReportingList;

/**
 * Told when a batch of custom ad reports has reached the ad-report server and was dropped.
 */
public class DispatchedListCallback {
    public void onDispatched(CustomReportingList reportingList) {
        Logger2.debug("DispatchedListCallback", "custom ad reports sent: " + reportingList.size());
    }
}
