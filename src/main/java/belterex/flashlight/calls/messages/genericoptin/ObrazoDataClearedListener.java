package belterex.flashlight.calls.messages.genericoptin;

import android.content.Context;

import com.obrazo.sdk.workers.TrackingManager;

import belterex.flashlight.calls.messages.ultis.OutLogicHelper;

/**
 * Last step of ThirdParties.deleteUserData (missing in the first commit, where callers name it
 * firebase.remoteconfig.internal.b_2): once ObraZo has cleared its data, OutLogic deletes the
 * user's data and the listener hears whether every partner succeeded.
 */
public final class ObrazoDataClearedListener implements TrackingManager.OnCompleteListener {
    public final Context context;
    public final ThirdParties.DeleteDataListner listner;
    public final boolean raltatiaSuccess;

    public ObrazoDataClearedListener(Context context, ThirdParties.DeleteDataListner listner, boolean raltatiaSuccess) {
        this.context = context;
        this.listner = listner;
        this.raltatiaSuccess = raltatiaSuccess;
    }

    @Override
    public void onComplete(boolean success) {
        new OutLogicHelper().deleteUserDataOutLogic(context, status -> listner.onDataDeleted(raltatiaSuccess && success && status));
    }
}
