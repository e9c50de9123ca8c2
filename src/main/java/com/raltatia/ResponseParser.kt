package com.raltatia

/** Finds the media addresses (.mp4, .webm, .m3u8, .mpd) a platform's page names, with its JSON escapes undone. */
class ResponseParser {
    fun mediaUrls(page: String): List<String> {
        val text = page.replace("\\u0026", "&").replace("\\/", "/")
        return MEDIA_URL.findAll(text).map { it.value }.distinct().toList()
    }

    companion object {
        val MEDIA_URL = Regex("https?://[^\"'\\s<>]+?\\.(?:mp4|webm|m3u8|mpd)(?:\\?[^\"'\\s<>]*)?")
    }
}
