package com.raltatia

/** The Facebook getter: the first media address of the video's page. */
class FacebookVideoResourceGetter(
    networkStateRepository: ConnectivityProvider,
    httpClient: NetworkProbe,
    quality: String,
    responseParser: ResponseParser
) : VideoResourceGetter(networkStateRepository, httpClient, quality, responseParser)
