/*
 * Keeps a view state of type T in both a StateFlow and a LiveData, seeded once and then changed by
 * delayed updates. updateViewData cancels the pending update job, waits delayTime, then applies
 * update to each holder's current value. sendEvent emits a null signal on a shared flow.
 */
package belterex.flashlight.calls.messages.ui.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<T> : ViewModel() {

    /**
     * Null means the state is not yet seeded, and setInitialViewData checks for it.
     */
    protected val stateFlow = MutableStateFlow<T?>(null)
    private val eventFlow = MutableSharedFlow<T?>(
        extraBufferCapacity = 1
    )

    private val liveViewDataM by lazy { MutableLiveData<T?>(null) }
    private var updateJob: Job? = null

    suspend fun sendEvent(){
        eventFlow.emit(null)
        eventFlow.resetReplayCache()
    }

    fun setInitialViewData(initialData: T?) {
        viewModelScope.launch {
            // Once the state holds a value, later seeds are ignored.
            if (stateFlow.value != null) return@launch
            stateFlow.value = initialData
            liveViewDataM.value = initialData
        }
    }

    fun updateViewData(delayTime: Long, update: (T) -> T?) {
        viewModelScope.launch {
            // remove any older jobs if exist
            updateJob?.cancel()

            stateFlow.value?.let {
                updateJob = viewModelScope.launch {
                    delay(delayTime)
                    // A null result from update leaves the state unchanged.
                    update(it)?.let { updatedData -> stateFlow.value = updatedData }
                }
            }

            liveViewDataM.value?.let {
                updateJob = viewModelScope.launch {
                    delay(delayTime)
                    update(it)?.let { updatedData -> liveViewDataM.value = updatedData }
                }
            }
        }
    }
}
