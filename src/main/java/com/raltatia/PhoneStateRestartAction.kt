package com.raltatia

/**
 * Restart monitoring phone's cellular or network technology changes by reregistering the appropriate [PhoneStateListener].
 */
class PhoneStateRestartAction(val session: PhoneStateSession) :
    () -> Unit {

    override fun invoke() {
        // Nothing happens once the session has stopped. Setup is posted to the background runner
        // only after the current listener stops listening.
        if (session.isRunning.get()) {
            session.listenerRegistry!!.stopListening()
            session.backgroundRunner.post(PhoneStateListenerSetup(session))
        }
    }
}
