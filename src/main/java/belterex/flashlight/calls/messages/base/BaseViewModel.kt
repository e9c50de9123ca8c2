/*
 * Keeps screen state in a StateFlow, changed only by coroutine-launched update functions, and
 * pushes one-off events through a shared flow.
 */
package belterex.flashlight.calls.messages.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<T>(initialState: T?) : ViewModel() {
    val uiState: MutableStateFlow<T?> = MutableStateFlow(initialState)
    val events: MutableSharedFlow<UiEvent?> = MutableSharedFlow(extraBufferCapacity = 1)

    fun updateUiState(updateFunction: (T?) -> T?) {
        viewModelScope.launch {
            // Updates are skipped while the state is null, so a null initial state stays null; a
            // null result keeps the old state.
            uiState.value?.let {
                val newState = updateFunction(it)
                if (newState != null) {
                    uiState.value = newState
                }
            }
        }
    }

    suspend fun sendEvent() {
        events.emit(null)
        events.resetReplayCache()
    }
}
