/*
 * Collects a flow in the activity's lifecycle scope, passing each value, nulls included, to a
 * callback until destruction.
 */
package belterex.flashlight.calls.messages.base.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> AppCompatActivity.observe(
    flow: Flow<T?>,
    action: (T?) -> Unit
) {
    lifecycleScope.launch {
        flow.collect {
            action(it)
        }
    }
}
