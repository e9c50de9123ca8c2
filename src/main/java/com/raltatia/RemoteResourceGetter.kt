/*
 * Sends a query built from the descriptor, the formatted video address and any extra parameters,
 * then picks a media address from the reply.
 */
package com.raltatia

import android.net.Uri
import org.json.JSONObject

/**
 * Asks the remote resolver ([remoteEndpoint]) for the media address of a video: its answer's "url",
 * else what the platform's [videoInfoExtractor] finds in it. Null when offline, unconfigured or unresolved.
 */
class RemoteResourceGetter(
    val networkStateRepository: ConnectivityProvider,
    val httpClient: NetworkProbe,
    val resultListener: ResultListener?,
    val descriptor: VideoTestDescriptor,
    val remoteEndpoint: String,
    val videoInfoExtractor: VideoInfoExtractor?,
    val remoteConfig: RemoteConfig?,
    val responseParser: ResponseParser
) {
    fun getRemoteResource(resource: String, urlFormat: String): VideoResource? {
        // isConnected returns a nullable value, and null counts as offline.
        if (remoteEndpoint.isBlank() || networkStateRepository.isConnected() != true) return null
        val request = Uri.parse(remoteEndpoint).buildUpon()
            .appendQueryParameter("platform", descriptor.platform)
            .appendQueryParameter("quality", descriptor.quality)
            .appendQueryParameter("url", String.format(urlFormat, resource))
        // Extra parameters follow the fixed three and may repeat their names.
        remoteConfig?.parameters?.forEach { (name, value) -> request.appendQueryParameter(name, value) }
        val answer = httpClient.getContent(request.build().toString()) ?: return null
        // A reply that is not JSON, or has no url, leaves url empty and falls through.
        val url = try {
            JSONObject(answer).optString("url", "")
        } catch (e: Exception) {
            ""
        }
        // Fallback order is the JSON url, then the extractor, then the parser's first address; a
        // null extractor skips to the parser, but an empty string from the extractor ends the
        // chain and gives null.
        val resolved = url.ifEmpty { videoInfoExtractor?.extract(answer) ?: responseParser.mediaUrls(answer).firstOrNull() ?: "" }
        return if (resolved.isEmpty()) null else VideoResource(resolved, true)
    }
}
