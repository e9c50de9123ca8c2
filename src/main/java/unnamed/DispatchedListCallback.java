/*
 * Only logs the count it is given; zero and negative counts are logged like any other value.
 */
package unnamed;

/**
 * Told by CustomReportingUtils how many reports a dispatched list removed from the pending ones.
 */
public class DispatchedListCallback {
    public void onHandled(int removed) {
        Logger2.debug("H6x", "dispatched reports removed: " + removed);
    }
}
