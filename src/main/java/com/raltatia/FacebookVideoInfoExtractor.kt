package com.raltatia

/** The Facebook answer's video address (its hd/sd source). */
class FacebookVideoInfoExtractor(val eventStore: ResultRepository, val deviceInfo: SdkVersionInfo) :
    VideoInfoExtractor(Regex("\"(?:hd_src|sd_src|playable_url)\"\\s*:\\s*\"([^\"]+)\""))
