package belterex.flashlight.calls.messages.genericoptin;

import android.content.Context;

import com.obrazo.sdk.workers.TrackingManager;
import com.raltatia.TaskSdk;
import com.raltatia.sdk.data.rtbf.OnForgetResettableIdListener;
import com.raltatia.sdk.domain.RaltatiaSdk;
import com.raltatia.sdk.framework.AnalyticsSDK;

/**
 * ThirdParties.deleteUserData's answer from Raltatia once it has forgotten its resettable id
 * (moved here from the merged SwitchingCallback, where it was its OnForgetResettableIdListener).
 */
public final class DeleteUserDataCallback implements OnForgetResettableIdListener {
    public final Object payloadA;
    public final Object payloadB;

    public DeleteUserDataCallback(Context context, ThirdParties.DeleteDataListner listner) {
        this.payloadA = context;
        this.payloadB = listner;
    }

    @Override
    public final void onForgetResettableIdResult(boolean success) {
        // Raltatia collection is stopped only when success is true. Any exception from that is
        // printed and swallowed, so clearing user data below always runs.
        Context context = (Context) this.payloadA;
        ThirdParties.DeleteDataListner listner = (ThirdParties.DeleteDataListner) this.payloadB;
        if (success) {
            try {
                AnalyticsSDK sdk = RaltatiaSdk.sdk;
                TaskSdk.stop(context.getApplicationContext());
                Context applicationContext = context.getApplicationContext();
                RaltatiaSdk.sdk.stopDataCollection(applicationContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not success is true, and the flag is forwarded to the ObraZo listener.
        TrackingManager.clearUserData(context, new ObrazoDataClearedListener(context, listner, success));
    }
}
