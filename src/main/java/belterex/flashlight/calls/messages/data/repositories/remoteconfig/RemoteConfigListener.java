/*
 * Turns task callbacks into the outcome of the repository's shared fetchDeferred. A mode-0
 * listener, once its task completes, starts fetchAndActivate on the repository's remoteConfig and
 * registers a new mode-2 listener on it. That listener then completes the deferred with true when
 * the second task completes. onFailure, in whichever listener it is registered, completes the
 * deferred with false. Every path skips the deferred when it is null.
 */
package belterex.flashlight.calls.messages.data.repositories.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CompletableDeferred;

public final class RemoteConfigListener implements OnCompleteListener, OnFailureListener {

    public final int mode;
    public final RemoteConfigRepositoryImpl repository;

    /**
     * mode chooses the onComplete branch: 0 starts the fetch, and any other value completes the
     * result.
     */
    public RemoteConfigListener(RemoteConfigRepositoryImpl repository, int mode) {
        this.mode = mode;

        this.repository = repository;
    }

    @Override
    public final void onComplete(Task task) {
        int mode = this.mode;
        RemoteConfigRepositoryImpl repository = this.repository;

        switch (mode) {
            case 0:
                // Mode 0 starts the fetch; any other mode completes the pending result
                repository.remoteConfig.fetchAndActivate()
                        .addOnCompleteListener(new RemoteConfigListener(repository, 2));
                return;
            default:
                // The deferred is read from the repository at callback time, not captured at
                // construction.
                CompletableDeferred deferred = repository.fetchDeferred;
                if (deferred != null) {
                    deferred.complete(true);
                }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        CompletableDeferred deferred = repository.fetchDeferred;
        if (deferred != null) {
            deferred.complete(false);
        }
    }
}
