/*
 * Stores each delivered cell list in the shared CellInfoFuture before running it, so the list is
 * in place when the waiting get returns.
 */
package com.raltatia;

import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import java.util.List;

public final class CellInfoListener extends TelephonyManager.CellInfoCallback {
    public final CellInfoFuture future;

    @Override
    public final void onCellInfo(List<CellInfo> cellInfos) {
        future.cellInfos = cellInfos;
        future.run();
    }

    public CellInfoListener(CellInfoFuture future) {
        this.future = future;
    }
}
