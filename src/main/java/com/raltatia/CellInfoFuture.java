/*
 * Turns the asynchronous cell-info callback into a blocking call with a one-second limit.
 * fetchCellInfos registers a CellInfoListener that writes the list into the future's cellInfos
 * field and then runs the task, which releases the waiting get. The list is read from the field,
 * because the task's own result is always null.
 */
package com.raltatia;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CellInfoFuture extends FutureTask<List<CellInfo>> {

    // filled in by the callback before the task is completed
    public List<CellInfo> cellInfos = null;

    public CellInfoFuture() {
        super(new EmptyCallable());
    }

    public static List<CellInfo> fetchCellInfos(TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                CellInfoFuture future = new CellInfoFuture();
                DirectExecutor ex = new DirectExecutor();
                CellInfoListener cellInfoListener = new CellInfoListener(future);
                telephonyManager.requestCellInfoUpdate(ex, cellInfoListener);
                // Blocks until the listener runs the task or 1000 ms pass; the returned value is
                // ignored since the task body yields null.
                future.get(1000L, TimeUnit.MILLISECONDS);
                return future.cellInfos;
            } catch (TimeoutException timeoutException) {
                LogHelper.logIfEnabled(LogLevel.WARNING.low, "TUFutureCellInfo", StringBuilderFactory.create("TimeoutEx thrown in get cell: ").append(timeoutException.getMessage()).toString(), timeoutException);
                return null;
            } catch (Exception exception) {
                int errorLevel = LogLevel.ERROR.low;
                ExceptionLogger.logError(exception, StringBuilderFactory.create("Ex thrown in get cell infos #2: "), errorLevel, "TUFutureCellInfo", exception);
                return null;
            }

        }

        // Below API level 29 no update is requested and the result is null.
        return null;
    }
}
