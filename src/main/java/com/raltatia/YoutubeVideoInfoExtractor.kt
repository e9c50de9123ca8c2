package com.raltatia

/** The YouTube answer's stream address ("url" of a format). */
class YoutubeVideoInfoExtractor : VideoInfoExtractor(Regex("\"url\"\\s*:\\s*\"([^\"]+)\""))
