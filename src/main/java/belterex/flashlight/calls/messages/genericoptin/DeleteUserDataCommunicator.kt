/*
 * Bridges the Calldorado third-party cleaning hook to ThirdParties.deleteUserData, translating its
 * boolean result into the Calldorado listener's done or fail callback, then stops Raltatia data
 * collection.
 */
package belterex.flashlight.calls.messages.genericoptin

import android.content.Context
import android.util.Log
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner
import com.calldorado.util.third_party.ThirdPartyListener
import com.raltatia.sdk.domain.RaltatiaSdk

open class DeleteUserDataCommunicator: CalldoradoThirdPartyCleaner() {

    /**
     * Marked final, so subclasses of this open class cannot replace the cleaning flow.
     */
    final override fun doCleaningWork(context: Context, listener: ThirdPartyListener) {
        Log.d("CalldoradoThirdPartyCleaner", "doCleaningWork: ")



        val deleteDataListner = object : ThirdParties.DeleteDataListner {
            override fun onDataDeleted(succeed: Boolean) {
                Log.d("CalldoradoThirdPartyCleaner", "deleteSuccesfull: $succeed")
                // Each onDataDeleted call reports exactly one outcome: true maps to onAllDone,
                // false to onAllFail.
                if (succeed) {
                    listener.onAllDone()
                } else {
                    listener.onAllFail()
                }
            }
        }

        
        // The Raltatia stop call below is issued once this call returns, not from inside the
        // callback.
        ThirdParties.deleteUserData(context, deleteDataListner)

        // Runs whatever deletion outcome the listener receives, so Raltatia stops collecting
        // even if deletion fails.
        RaltatiaSdk.sdk.stopDataCollection(context.applicationContext)
    }
}
