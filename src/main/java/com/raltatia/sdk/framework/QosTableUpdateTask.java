/*
 * Writes the outcome of a ResultsFetchTask run into the QoS table row whose _id is held in
 * AppContext.lastResultIds[1].
 */
package com.raltatia.sdk.framework;

import android.content.ContentValues;

import com.raltatia.AppLog;
import com.raltatia.ErrorLevel;
import com.raltatia.QosTable;
import com.raltatia.TnDataDbHelper;

public final class QosTableUpdateTask
        implements Runnable
{
    public final String tracerouteResult;
    public final int status;
    public final int resultValue;

    public QosTableUpdateTask(String tracerouteResult, int status, int resultValue)
    {
        this.tracerouteResult = tracerouteResult;
        this.status = status;
        this.resultValue = resultValue;
    }

    public final void run()
    {
        String result = tracerouteResult;
        int testStatus = status;
        int value = resultValue;
        // The row id is read when the task runs, not when it was created. ResultsFetchTask only
        // queues this task when lastResultIds[0] matches its session.
        int rowId = AppContext.lastResultIds[1];

        try
        {
            ContentValues values = new ContentValues();
            // The value and result columns are filled only for a completed run. The status column
            // is written in every case, so a failed run still records its status.
            if (testStatus == ErrorLevel.COMPLETED.getValue())
            {
                values.put("TQ53", Integer.valueOf(value));
                values.put("TQ94", result);
            }
            values.put("TQ95", Integer.valueOf(testStatus));
            // The row is selected by its _id; any exception from the update is logged and not
            // rethrown.
            TnDataDbHelper.executeAction(values, QosTable.tableName, "TNAT_DBTABLE_QoS", "_id='" + rowId + "'", 2, null, null);
        }
        catch (Exception exception)
        {
            AppLog.logError("TNAT_DBTABLE_QoS", "Error updating qos table with TR.", exception);
        }
    }
}
