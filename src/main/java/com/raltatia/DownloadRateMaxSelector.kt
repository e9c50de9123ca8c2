/*
 * Picks one video address for the requested quality. formatFilter narrows the candidate addresses,
 * and then formatSelector chooses from what remains. The result may be null.
 */
package com.raltatia

/** The YouTube getter of parser version 4: the addresses the format filter keeps, then the format selector. */
class DownloadRateMaxSelector(
    networkStateRepository: ConnectivityProvider,
    httpClient: NetworkProbe,
    quality: String,
    val manifest: String?,
    val formatSelector: VideoFormatSelector,
    val formatFilter: VideoFormatFilter,
    val clientVersion: String,
    responseParser: ResponseParser
) : VideoResourceGetter(networkStateRepository, httpClient, quality, responseParser) {
    override fun select(urls: List<String>): String? = formatSelector.select(formatFilter.filter(urls), quality)
}
