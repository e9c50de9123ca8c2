/*
 * Time of the last flush; null in the stored default.
 */
package com.elnezo.cuebiqsdk.models.flush

import java.util.Date

data class FlushState(val lastFlushAt: Date?)
