/*
 * Animation listener whose start, end and repeat callbacks all do nothing, for places that require
 * a listener.
 */
package belterex.flashlight.calls.messages.base.extensions

import android.view.animation.Animation

class EmptyAnimationListener: Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}
