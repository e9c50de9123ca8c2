package com.raltatia

/** The Twitch answer's playlist address. */
class TwitchVideoInfoExtractor : VideoInfoExtractor(Regex("(https?://[^\"'\\s]+\\.m3u8[^\"'\\s]*)"))
