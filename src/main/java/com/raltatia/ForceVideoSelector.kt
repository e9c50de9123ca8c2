/*
 * Picks the video address through its format selector, using the getter's quality.
 */
package com.raltatia

/** The YouTube getter of parser versions other than 4 and 5: the format selector picks among all addresses. */
class ForceVideoSelector(
    networkStateRepository: ConnectivityProvider,
    httpClient: NetworkProbe,
    quality: String,
    val manifest: String?,
    val formatSelector: VideoFormatSelector,
    responseParser: ResponseParser
) : VideoResourceGetter(networkStateRepository, httpClient, quality, responseParser) {
    /**
     * Returns whatever the selector gives, null included.
     */
    override fun select(urls: List<String>): String? = formatSelector.select(urls, quality)
}
