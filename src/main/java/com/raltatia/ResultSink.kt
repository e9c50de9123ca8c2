package com.raltatia

/** What the legacy upload test was given to hand its servers' results to (the first commit names no member of it). */
interface ResultSink
