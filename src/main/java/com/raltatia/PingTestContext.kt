/*
 * Pairs a ping test's fixed settings and threading mode with a callback that stays null until
 * something assigns it.
 */
package com.raltatia

/** The ping test's settings and threading mode, and the job that receives its result ([callback]). */
class PingTestContext(val config: PingConfig, val threadingMode: Int) {
    var callback: PingTest? = null
}
