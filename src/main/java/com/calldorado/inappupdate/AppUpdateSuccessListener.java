/*
 * Turns the result of a Play Core app-update query into InAppUpdateState events sent to every
 * function in the manager's stateListeners. A finished download is reported first, then a running
 * download with its percentage, then an available update. For an available update the immediate
 * flag is checked before the flexible one, and the info is stored on the manager before listeners
 * hear of it.
 */
package com.calldorado.inappupdate;

import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final boolean flexible;
    public final boolean immediate;
    public final InAppUpdateManager manager;

    public AppUpdateSuccessListener(InAppUpdateManager inAppUpdateManager, boolean immediate, boolean flexible) {
        this.manager = inAppUpdateManager;
        this.immediate = immediate;
        this.flexible = flexible;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(AppUpdateInfo appUpdateInfo) {
        AppUpdateInfo info = appUpdateInfo;
        InAppUpdateManager.Companion companion = InAppUpdateManager.Companion;
        if (info.installStatus() == 11) {
            Log.d("InAppUpdateManager", "In-App Update downloaded");
            Iterator it = this.manager.stateListeners.iterator();
            while (it.hasNext()) {
                ((Function1) it.next()).invoke(InAppUpdateState.Downloaded.INSTANCE);
            }
            return;
        }
        if (info.installStatus() == 2) {
            Log.d("InAppUpdateManager", "In-App Update downloading");
            // Progress is a whole percent: 30 of 120 bytes gives 0.25, then 25. A zero total makes
            // the division infinite, cast to Integer.MAX_VALUE and clamped to 100, or NaN for 0 of
            // 0, cast to 0.
            double fraction = (double) info.bytesDownloaded() / info.totalBytesToDownload();
            int progress = (int) (fraction * 100);
            if (progress > 100) {
                progress = 100;
            }
            Iterator it2 = this.manager.stateListeners.iterator();
            while (it2.hasNext()) {
                ((Function1) it2.next()).invoke(new InAppUpdateState.Downloading(progress));
            }
            return;
        }
        // Reached only when nothing is downloaded or downloading; with both flags false nothing is
        // reported and appUpdateInfo is left as it was.
        if (info.updateAvailability() == 2) {
            if (this.immediate) {
                Log.d("InAppUpdateManager", "In-App Update (Immediate) available");
                this.manager.appUpdateInfo = info;
                Iterator it3 = this.manager.stateListeners.iterator();
                while (it3.hasNext()) {
                    ((Function1) it3.next()).invoke(new InAppUpdateState.Available(InAppUpdateType.IMMEDIATE));
                }
                return;
            }
            if (this.flexible) {
                Log.d("InAppUpdateManager", "In-App Update (Flexible) available");
                this.manager.appUpdateInfo = info;
                Iterator it4 = this.manager.stateListeners.iterator();
                while (it4.hasNext()) {
                    ((Function1) it4.next()).invoke(new InAppUpdateState.Available(InAppUpdateType.FLEXIBLE));
                }
            }
        }
    }
}
