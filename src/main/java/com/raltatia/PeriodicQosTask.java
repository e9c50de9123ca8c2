/*
 * Each tick reads the current time and the interval fields of AutomatedCollection. It then starts
 * at most one active test (throughput, then TNC, then server response, in that order) and,
 * separately, one passive test. The last-run times are set to construction time and are updated
 * just before their test runs, so each test's first run comes one full interval after the task is
 * built.
 */
package com.raltatia;

import com.raltatia.sdk.framework.AppContext;
import com.raltatia.sdk.framework.AutomatedCollection;

import java.util.TimerTask;

/**
 * The periodic QoS timer's task (scheduled by AutomatedCollection.scheduleQosTimer to run every second
 * after the shortest interval): each enabled test runs again once its own interval (in seconds, as
 * scheduleQosTimer drew it) has passed since its last run.
 */
public final class PeriodicQosTask extends TimerTask {
    public final boolean serverResponseEnabled;
    public final boolean throughputEnabled;
    public final boolean passiveEnabled;
    public final boolean tncEnabled;
    public long lastThroughput;
    public long lastServerResponse;
    public long lastPassive;
    public long lastTnc;

    public PeriodicQosTask(boolean serverResponseEnabled, boolean throughputEnabled, boolean passiveEnabled, boolean tncEnabled) {
        this.serverResponseEnabled = serverResponseEnabled;
        this.throughputEnabled = throughputEnabled;
        this.passiveEnabled = passiveEnabled;
        this.tncEnabled = tncEnabled;
        long now = System.currentTimeMillis();
        this.lastThroughput = now;
        this.lastServerResponse = now;
        this.lastPassive = now;
        this.lastTnc = now;
    }

    private static boolean due(long last, int intervalSeconds, long now) {
        // An interval of 0 or less disables that test. Seconds become milliseconds in long
        // arithmetic, so a 30 s interval is due once 30000 ms have passed since the last run.
        return intervalSeconds > 0 && now - last >= intervalSeconds * 1000L;
    }

    @Override
    public final void run() {
        try {
            long now = System.currentTimeMillis();
            // Because of the else chain, when throughput runs on a tick, a due TNC or server
            // response test waits for a later tick. Its last time is not moved, so it stays due.
            if (this.throughputEnabled && due(this.lastThroughput, AutomatedCollection.cellQosInterval, now)) {
                this.lastThroughput = now;
                AutomatedCollection.runQosTestSync(true, false, now, TestTrigger.OnThroughputTimer);
            } else if (this.tncEnabled && due(this.lastTnc, AutomatedCollection.throughputInterval, now)) {
                this.lastTnc = now;
                AutomatedCollection.runQosTestSync(true, false, now, TestTrigger.OnThroughputTimer);
            } else if (this.serverResponseEnabled && due(this.lastServerResponse, AutomatedCollection.serverResponseInterval, now)) {
                this.lastServerResponse = now;
                AutomatedCollection.runQosTestSync(false, false, now, TestTrigger.OnServerResponseTimer);
            }
            // The passive check sits outside the chain, so it can run on the same tick as an
            // active test.
            if (this.passiveEnabled && due(this.lastPassive, AutomatedCollection.locationQosInterval, now)) {
                this.lastPassive = now;
                AutomatedCollection.insertPassiveTest(now, false, TestTrigger.OnPassiveTimer, AppContext.connectionId, null);
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed, so an exception from one run never escapes
            // run() and ends the Timer.
            AppLog.error("AutomatedCollection", "Error in the periodic QoS timer.", e);
        }
    }
}
