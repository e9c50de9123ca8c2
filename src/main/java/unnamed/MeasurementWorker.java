/*
 * Receives the Mobile Ads SDK's initialisation result and only logs it at debug level, using the
 * status's own string form.
 */
package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the Mobile Ads SDK has started (initAdSdks); logs it.
 */
public class MeasurementWorker implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Logger2.debug("MeasurementWorker", "Mobile Ads initialised: " + initializationStatus);
    }
}
