package com.obrazo.sdk.workers;

import android.content.Context;

import java.util.List;

import com.obrazo.sdk.utils.CellInfoManager;

/**
 * Forwards each callback's cell list to the worker. Every update becomes a new batch sharing the
 * worker's measurementSequenceId.
 */
class CellInfoSubscriber implements CellInfoManager.CellInfoCallback {
    public final CellInfoWorker owner;
    public final Context context;

    public CellInfoSubscriber(CellInfoWorker cellInfoWorker, Context context) {
        owner = cellInfoWorker;
        this.context = context;
    }

    @Override
    public final void onCellInfo(List cellInfos) {
        owner.saveCellInfos(context, cellInfos);
    }
}
