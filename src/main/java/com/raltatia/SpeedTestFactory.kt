package com.raltatia

/**
 * What the ping job makes its test context with: [threadingMode] 0 runs the test's timeout on a
 * shared background thread ([HandlerHolder]), any other value on the caller's own looper when it has one.
 */
class SpeedTestFactory(val threadingMode: Int = 0)
