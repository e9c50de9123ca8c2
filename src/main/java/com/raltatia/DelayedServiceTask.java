/*
 * Runnable that starts an AnaSDKService later, but only once the service is initialised, and only
 * when it is not already running unless force is set.
 */
package com.raltatia;

import com.raltatia.sdk.framework.AnaSDKService;

public final class DelayedServiceTask implements Runnable {
    public final boolean force;
    public final AnaSDKService service;

    public DelayedServiceTask(AnaSDKService anaSDKService, boolean force) {
        this.service = anaSDKService;
        this.force = force;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AnaSDKService anaSDKService = this.service;
        if (anaSDKService.initialised && (!anaSDKService.running || this.force)) {
            anaSDKService.start();
        }
    }
}
