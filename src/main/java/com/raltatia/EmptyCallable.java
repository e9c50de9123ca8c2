/*
 * Task body for CellInfoFuture that returns null; the cell list travels through the future's
 * field.
 */
package com.raltatia;

import android.telephony.CellInfo;

import java.util.List;
import java.util.concurrent.Callable;

public final class EmptyCallable implements Callable<List<CellInfo>> {
    @Override
    public final List<CellInfo> call() {
        return (List<CellInfo>) null;
    }
}
