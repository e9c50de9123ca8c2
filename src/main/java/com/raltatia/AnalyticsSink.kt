package com.raltatia

/** Where a video job's platform extractors keep what they see: the events store and the device's details. */
class AnalyticsSink(val eventStore: ResultRepository, val deviceInfo: SdkVersionInfo)
