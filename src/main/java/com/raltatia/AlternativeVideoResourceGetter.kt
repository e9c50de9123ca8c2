/*
 * Overrides only the URL choice of VideoResourceGetter: the candidate URLs and the inherited
 * quality go to the format selector, whose answer, possibly null, is returned unchanged.
 */
package com.raltatia

/** The YouTube getter of parser version 5 (with the configured client); picks with the format selector. */
class AlternativeVideoResourceGetter(
    networkStateRepository: ConnectivityProvider,
    httpClient: NetworkProbe,
    quality: String,
    val manifest: String?,
    val formatSelector: VideoFormatSelector,
    val clientConfig: String,
    responseParser: ResponseParser
) : VideoResourceGetter(networkStateRepository, httpClient, quality, responseParser) {
    override fun select(urls: List<String>): String? = formatSelector.select(urls, quality)
}
