/*
 * Starts or clears a third-party provider's data work in the background.
 * checkOutlogicConfiguration checks whether the provider is enabled and then either launches
 * startDistractedDriving with the option list [2] or [2, 3], or starts startConcealmentCipher and
 * waits for its result. deleteUserDataOutLogic runs startDistractedDriving with 1 and [2, 3],
 * waits for the result and reports success or failure to the listener on the main thread. Both
 * methods launch their work on new Default-dispatcher scopes, so they return before that work
 * finishes.
 */
package belterex.flashlight.calls.messages.ultis

import android.content.Context
import android.util.Log

import com.calldorado.lookup.DailyInitAppData
import com.calldorado.lookup.FontColorConstant
import com.calldorado.lookup.InAppRatingController
import com.calldorado.lookup.MessageDeliveryReport
import com.calldorado.optin.ThirdPartyConstants
import com.calldorado.optin.Utils

import belterex.flashlight.calls.messages.genericoptin.ThirdParties

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OutLogicHelper {

    fun checkOutlogicConfiguration(context: Context) {
        // Reads the enabled flag for this provider under the key "outlogic-enable", and its value
        // chooses which of the two start paths runs.
        val outLogicEnabled =
            ThirdParties.isProviderEnabled(
                context,
                ThirdPartyConstants.Providers.OUTLOGIC,
                "outlogic-enable"
            )
        Log.d("OutLogicHelper", "Condition for starting is $outLogicEnabled")

        if (outLogicEnabled) {
            // Option 2 is always requested; 3 is added only for a California user (Utils.i in the first commit).
            val optionToStart =
                if (Utils.isCaliforniaUser(context)) listOf(2, 3) else listOf(2)
            // Launched without awaiting, so the result of startDistractedDriving is never
            // inspected here.
            CoroutineScope(Dispatchers.Default).launch {
                DailyInitAppData.startDistractedDriving(
                    context,
                    2,
                    optionToStart
                )
            }
        } else {
            // The start call runs on the calling thread, while only the await moves to the
            // background, where its result is dropped.
            val scope = DailyInitAppData.startConcealmentCipher(context)
            CoroutineScope(Dispatchers.Default).launch {
                scope.await()
            }
        }
    }


    fun deleteUserDataOutLogic(context: Context, deleteDataListener: ThirdParties.DeleteDataListner){
        CoroutineScope(Dispatchers.Default).launch {
            // await suspends this background coroutine until the call completes, and the
            // InAppRatingController-typed result is then narrowed by the checks below.
            var deleteMessage: InAppRatingController? =
                DailyInitAppData.startDistractedDriving(
                    context,
                    1,
                    listOf(2, 3)
                ).await()
            // Report the result back on the main thread
            if (deleteMessage is MessageDeliveryReport) {
                // A MessageDeliveryReport result is reported as false and a FontColorConstant
                // result as true, while any other result, null included, never reaches the
                // listener.
                CoroutineScope(Dispatchers.Main).launch {
                    deleteDataListener.onDataDeleted(false)
                }
            }
            else if (deleteMessage is FontColorConstant) {
                CoroutineScope(Dispatchers.Main).launch {
                    deleteDataListener.onDataDeleted(true)
                }
            }
        }
    }
}
