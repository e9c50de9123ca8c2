/*
 * Periodic job run by DscUpdateManager's scheduler. It compares the current time with the stored
 * expiry and starts a regular refresh, which broadcasts, only after that expiry has passed.
 */
package com.raltatia;

import java.util.Date;

public final class DscUpdateTask implements Runnable {

    public final DscUpdateManager manager;

    @Override
    public final void run() {
        LogHelper.logIfEnabled(LogLevel.INFO.low, "TUDSCUpdateManager", "Expiry Time: " + this.manager.getExpiryTime(), null);
        if (new Date().after(this.manager.getExpiryTime())) {
            this.manager.refreshConfiguration(true);
        }
    }

    public DscUpdateTask(DscUpdateManager dscUpdateManager) {
        this.manager = dscUpdateManager;
    }
}
