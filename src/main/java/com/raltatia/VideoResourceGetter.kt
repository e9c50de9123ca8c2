/*
 * Base for fetching a platform's page and choosing a media address from it.
 */
package com.raltatia

/**
 * Resolves the media address of a platform's video: loads the platform's page (the url format with
 * the resource) and picks one of the media addresses it names; null when offline or nothing is found.
 */
abstract class VideoResourceGetter(
    val networkStateRepository: ConnectivityProvider,
    val httpClient: NetworkProbe,
    val quality: String,
    val responseParser: ResponseParser
) {
    open fun getResource(resource: String, urlFormat: String): VideoResource? {
        // A null connectivity answer counts as offline, since only true passes.
        if (networkStateRepository.isConnected() != true) return null
        val page = httpClient.getContent(String.format(urlFormat, resource)) ?: return null
        val url = select(responseParser.mediaUrls(page)) ?: return null
        return VideoResource(url)
    }

    /**
     * Open so that a subclass can choose another address. An empty list gives null here, and so a
     * null resource.
     */
    open fun select(urls: List<String>): String? = urls.firstOrNull()
}
