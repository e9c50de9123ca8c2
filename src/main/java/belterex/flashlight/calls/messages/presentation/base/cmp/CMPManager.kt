/*
 * Drives Google's User Messaging Platform consent flow for one activity. Construction starts a
 * single consent-info update and keeps its outcome in a CompletableDeferred, so every later
 * presentConsent call awaits that same result instead of asking again. presentConsent races the
 * result against a ten-second timer. If the timer wins, onTimeout runs and only the
 * consent-required flag is recorded. Otherwise the form is loaded and shown when one is available
 * and either forceShow is set or the status is REQUIRED. Errors are logged to Logcat and to
 * Firebase Analytics as "consent_error", then reported through onFinished or onNotAvailable. The
 * public flags consentRequestStarted and consentInfoUpdated expose progress to other code.
 */
package belterex.flashlight.calls.messages.presentation.base.cmp

import android.app.Activity
import android.util.Log
import androidx.core.os.bundleOf
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import belterex.flashlight.calls.messages.R
import belterex.flashlight.calls.messages.data.cmp.usecases.IsConsentRequiredUseCaseImpl
import belterex.flashlight.calls.messages.domain.cmp.usecases.IsConsentRequiredUseCase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CMPManager(
    val activity: Activity,
    isConsentRequiredUseCase: IsConsentRequiredUseCaseImpl,
) {

    /**
     * The constructor takes the concrete implementation but keeps it under the interface type;
     * only setConsentRequired is called on it here.
     */
    val isConsentRequiredUseCase: IsConsentRequiredUseCase = isConsentRequiredUseCase
    /**
     * Created once on first use and then reused, so every presentConsent call awaits the same
     * consent-info update.
     */
    private var requestConsentInfoUpdateDeferred: CompletableDeferred<RequestInfoUpdateDeferredValue>? = null
    private var cmpMaxTimeOutReached = false
    var consentRequestStarted = false
    /**
     * Becomes true only in the update's success callback; a failed update leaves it false.
     */
    var consentInfoUpdated = false
    init {
        // Starting the request here means it is usually already running or finished by the time
        // presentConsent awaits it.
        getRequestConsentInfoUpdateDeferred()
    }

    private fun getRequestConsentInfoUpdateDeferred() = requestConsentInfoUpdateDeferred
        ?: CompletableDeferred<RequestInfoUpdateDeferredValue>().also { deferred ->
            requestConsentInfoUpdateDeferred = deferred
            // Both UMP callbacks complete the deferred through this, so it resolves on success and
            // on failure alike.
            fun onComplete(deferredValue: RequestInfoUpdateDeferredValue) {
                deferred.complete(deferredValue)
            }
            val requestParams = com.google.android.ump.ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
            getConsentInformation().requestConsentInfoUpdate(
                activity,
                requestParams,
                { consentInfoUpdated = true
                    // The flag is stored before the result is handed on, so waiting callers see it.
                    isConsentRequiredUseCase.setConsentRequired(getConsentInformation().consentStatus == ConsentInformation.ConsentStatus.REQUIRED)
                    onComplete(RequestInfoUpdateDeferredValue.Success) },
                { formError -> onComplete(RequestInfoUpdateDeferredValue.Failure(formError)) }
            )
        }

    // region CMP
    fun presentConsent(
        forceShow: Boolean,
        onNotAvailable: (() -> Unit)?,
        onFinished: (() -> Unit)?,
        onTimeout: (()->Unit)? = null
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val cmpMaxTimeOutJob = launch {
                // 10 * 1000L gives a ten-second limit; if the update result arrives later than
                // that, onTimeout has already run.
                delay(10*1000L)
                cmpMaxTimeOutReached = true
                onTimeout?.invoke()
            }
            withContext(Dispatchers.Main) {
                val value = getRequestConsentInfoUpdateDeferred().await()
                // the timeout already fired: only record whether a consent form is available
                if (cmpMaxTimeOutReached) {
                    val consentAvailable = getConsentInformation().isConsentFormAvailable()
                    isConsentRequiredUseCase.setConsentRequired(consentAvailable)
                    return@withContext
                }
                // Cancelling the timer here stops onTimeout from firing once the form flow has
                // begun.
                cmpMaxTimeOutJob.cancel()
                if (value is RequestInfoUpdateDeferredValue.Success) {
                    val consentAvailable = getConsentInformation().isConsentFormAvailable()
                    if (consentAvailable) {
                        // The form is shown only when forceShow is set or the status is REQUIRED;
                        // otherwise the caller is told through onNotAvailable.
                        val requestSuccessful: (ConsentForm) -> Unit = { consentForm ->
                            if (forceShow || getConsentInformation().consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                                consentRequestStarted = true
                                // onNotAvailable runs after the form is dismissed, whether or not
                                // the dismissal carried an error.
                                consentForm.show(activity) { loadAndShowError ->
                                    ConsentFormListener(getConsentInformation(), this@CMPManager, null).onConsentFormDismissed(loadAndShowError)
                                    onNotAvailable?.invoke()
                                }
                            } else {
                                onNotAvailable?.invoke()
                            }
                        }
                        // A load failure ends with onFinished, whereas an unavailable form ends
                        // with onNotAvailable.
                        val loadError: (FormError) -> Unit = { loadError ->
                            Log.e("zzzxy","onNotAvailable consent requestSuccessful loadError error${loadError.message}")
                            FirebaseAnalytics.getInstance(activity).logEvent("consent_error", bundleOf("message" to loadError.message, "error_code" to loadError.errorCode))
                            onFinished?.invoke()
                        }
                        UserMessagingPlatform.loadConsentForm(activity, requestSuccessful, loadError)
                    } else {
                        val errorMsg = activity.getString(R.string.log_message_consent_not_available)
                        Log.e("CMPManager",errorMsg)
                        FirebaseAnalytics.getInstance(activity).logEvent("consent_error", bundleOf("message" to errorMsg))
                        onNotAvailable?.invoke()
                    }
                } else if (value is RequestInfoUpdateDeferredValue.Failure) {
                    val error = value.error
                    val errorMsg = "FormError ${error.message} code ${error.errorCode}"
                    Log.e("CMPManager",errorMsg)
                    FirebaseAnalytics.getInstance(activity).logEvent("consent_error", bundleOf("message" to error.message, "error_code" to error.errorCode))
                    onFinished?.invoke()
                }
            }
        }
    }

    /**
     * This is fetched from UMP on each call rather than held in a field.
     */
    fun getConsentInformation(): ConsentInformation {
        return UserMessagingPlatform.getConsentInformation(activity)
    }

    private sealed class RequestInfoUpdateDeferredValue {
        object Success : RequestInfoUpdateDeferredValue()
        data class Failure(val error: FormError) : RequestInfoUpdateDeferredValue()
    }

    companion object
    // endregion

}
