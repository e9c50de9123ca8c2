/*
 * make inflates one view against the container, and the bar is then shown and dismissed by adding
 * and removing that view.
 */
package com.calldorado.inappupdate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import belterex.flashlight.calls.messages.R

/**
 * The in-app update bar: a text, an action button (hidden until a caller shows it) and a close
 * button, shown by adding it to the container the activity hands in.
 */
class Snackbar private constructor(private val container: ViewGroup, val view: View) {

    val isShown: Boolean
        get() = view.parent != null

    fun setOnCloseClickListener(listener: (View) -> Unit) {
        view.findViewById<View>(R.id.snackbar_close).setOnClickListener(ActionClickListener(0, listener))
    }

    fun show() {
        // Checks first, because adding a view that already has a parent throws.
        if (!isShown) {
            container.addView(view)
        }
    }

    fun dismiss() {
        // Removing a view that is not a child does nothing, so dismiss can also be called while
        // the bar is hidden.
        container.removeView(view)
    }

    companion object {
        fun make(text: String, container: ViewGroup): Snackbar {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.in_app_update_snackbar, container, false)
            view.findViewById<TextView>(R.id.text).text = text
            return Snackbar(container, view)
        }
    }
}
