/*
 * Relays each install-state update from Play Core to the manager's notifyInstallState, together
 * with the manager's stateListeners, the same listeners that AppUpdateSuccessListener notifies of
 * query results.
 */
package com.calldorado.inappupdate;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final InAppUpdateManager manager;

    public InstallStateListener(InAppUpdateManager inAppUpdateManager) {
        this.manager = inAppUpdateManager;
    }

    @Override // com.google.android.play.core.install.InstallStateUpdatedListener
    public final void onStateUpdate(InstallState installState) {
        this.manager.notifyInstallState(installState, this.manager.stateListeners);
    }
}
