/*
 * A mutable holder with public fields: result data, extras, and a flag that setResult writes.
 * getCustomTargeting returns the live targeting list, so callers edit the same list.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The core's ad targeting and result holder: the custom targeting key/value list that ad requests
 * carry, and the result of the last interstitial waterfall.
 */
public class AdCallback {
    public String resultData;
    public Bundle resultExtras;
    public boolean hasResult;
    /** Alternating keys and values of custom targeting. */
    public final ArrayList<String> customTargeting = new ArrayList<>();

    public void setResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public ArrayList<String> getCustomTargeting() {
        return customTargeting;
    }
}
