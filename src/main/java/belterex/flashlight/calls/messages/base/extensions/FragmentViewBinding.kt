/*
 * Property delegate that lazily builds a view binding from the fragment's current view and caches
 * it until that view's lifecycle is destroyed, so the next read after a view is recreated builds a
 * fresh binding.
 */
package belterex.flashlight.calls.messages.base.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(
    fragment: Fragment,
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, ViewBinding> {
    private var binding: T? = null

    init {
        // Drops the cached binding once the fragment's view lifecycle is destroyed
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Registered in the fragment's onCreate; each new view lifecycle owner gets its
                // own destroy observer.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewBinding {
        // Reading before onCreateView has returned a view, or after the view is gone, fails in
        // requireView.
        return binding ?: getViewBinding(thisRef).also { this.binding = it }
    }

    private fun getViewBinding(fragment: Fragment): T {
        return viewBindingFactory(fragment.requireView())
    }
}
