/*
 * Runnable that stores one throughput test record (TestMetrics) in the database and then announces
 * it with a local broadcast. run stops when there is no database. It also skips the insert while
 * an archive or an export is in progress, with one exception for records triggered by export
 * start. For completed mobile tests with historicals enabled, it first attaches recent historical
 * throughput and five config parameters. Any exception is logged and ends the run before the
 * broadcast.
 */
package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

import android.content.Intent;

import com.raltatia.sdk.framework.AutomatedCollection;
import com.raltatia.sdk.framework.AppContext;

import java.util.Locale;

public final class QosInsertTask implements Runnable {

    public final TestMetrics qosData;

    public QosInsertTask(TestMetrics qosData) {
        this.qosData = qosData;
    }

    @Override
    public final void run() {
        try {
            if (AppContext.getDatabase() == null) {
                AppLog.info("TNAT_DB_QOSInsert", "DB instance null. DB insert aborted.");
                return;
            }

            boolean isMidExportActive = AppContext.isExporting;
            boolean isMidArchiveActive = AppContext.isArchiving;

            // A record triggered by export start is inserted even in the middle of an export. An
            // archive in progress still blocks it.
            if (this.qosData.trigger == TestTrigger.ExportStart.getValue()) {
                isMidExportActive = false;
            }

            if (isMidExportActive || isMidArchiveActive) {
                AppLog.info("TNAT_DB_QOSInsert", "Mid export, not inserting QOS record because of: midExport= " + isMidExportActive + " midArchive= " + isMidArchiveActive);
                // When the insert is skipped, the SDK flags are also reset and nothing is
                // broadcast.
                AutomatedCollection.resetSdkFlags();
                return;
            }

            if (AppContext.getConfig().historicalsEnabled && this.qosData.throughputResult.status == ErrorLevel.COMPLETED.getValue()) {
                String connectionTypesStr = this.qosData.connectionTypes;

                // [0] is the connection type code, [1] the network type
                int[] parsed = SignalParser.split(connectionTypesStr);
                ConnectionType connectionType = ConnectionType.fromCode(parsed[0]);

                // Extras are added only for mobile connection types whose network type code is
                // above UNKNOWN's value.
                if (TUUtilityFunctions.isMobileNetwork(connectionType) && parsed[1] > NetworkType.UNKNOWN.getValue()) {
                    this.qosData.cellInfoJsonList = TUUtilityFunctions.listToString(HistoricalsStore.loadRecentTp(parsed[1], this.qosData.nrState));
                    // For example, config values 1, 2, 3, 4 and 500 produce the text
                    // [1,2,3,4,500]. The ENGLISH locale keeps the digits ASCII on every device
                    // locale.
                    this.qosData.qosParams = String.format(Locale.ENGLISH, "[%d,%d,%d,%d,%d]",
                            Integer.valueOf(AppContext.getConfig().qosParamA),
                            Integer.valueOf(AppContext.getConfig().qosParamB),
                            Integer.valueOf(AppContext.getConfig().qosParamC),
                            Integer.valueOf(AppContext.getConfig().qosParamD),
                            Long.valueOf(AppContext.getConfig().qosParamE));
                }
            }

            AppLog.info("TNAT_DB_QOSInsert", "*** DB INSERT - QOS data for:" + this.qosData.trigger + "***");
            // The broadcast below follows whether the insert succeeded or failed. Only the log
            // records the outcome.
            boolean insertResult = InsertDataHelper.insertQosRecord(this.qosData);
            StringBuilder logMsg = new StringBuilder("*** DB INSERT DONE: QOS: ");
            logMsg.append(insertResult ? "SUCCESS" : "FAIL");
            logMsg.append(" ***");
            AppLog.info("TNAT_DB_QOSInsert", logMsg.toString());

            TestMetrics metrics = this.qosData;
            // The third argument is true unless the throughput status is NOT_PERFORMED. The
            // record's isTestRunning goes into the fourth argument.
            broadcastQosData(metrics.timestamp, metrics.endTime, metrics.throughputResult.status != ErrorLevel.NOT_PERFORMED.getValue(), this.qosData.isTestRunning);
        } catch (Exception e) {
            AppLog.error("TNAT_DB_QOSInsert", "Error during DB Insert.", e);
        }
    }

    /**
     * Sends the two times and the two flags with action NAT_1 to receivers registered with
     * LocalBroadcaster. The flags are stored under the keys ttqos_1 and ttqos_5.
     */
    public static void broadcastQosData(long startTime, long endTime, boolean isTestRunning, boolean isTestComplete) {
        AppLog.info("TNAT_DB_QOSInsert", "broadcast new QOS data ");
        Intent intent = new Intent();
        TTQoSTestSize defaultTestType = Constants3.defaultConfig;
        intent.setAction("NAT_1");
        intent.putExtra("ttqos_2", startTime);
        intent.putExtra("ttqos_3", endTime);
        intent.putExtra("ttqos_1", isTestRunning);
        intent.putExtra("ttqos_5", isTestComplete);
        LocalBroadcaster.getInstance(AppContext.context).sendBroadcast(intent);
    }
}
