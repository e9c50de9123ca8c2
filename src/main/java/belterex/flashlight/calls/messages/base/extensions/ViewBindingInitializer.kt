/*
 * Binding provider whose invoke always returns null, whatever the type argument.
 */
package belterex.flashlight.calls.messages.base.extensions

import androidx.viewbinding.ViewBinding

class ViewBindingInitializer<T : ViewBinding>: () -> ViewBinding? {
    override fun invoke(): T? = null
}
