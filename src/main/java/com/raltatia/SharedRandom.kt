/*
 * Created once, when the object is first used, and shared by every caller.
 */
package com.raltatia

import java.util.Random

/** One random source for the picks of the measurement jobs (e.g. the ping host). */
object SharedRandom {
    @JvmStatic val random = Random()
}
