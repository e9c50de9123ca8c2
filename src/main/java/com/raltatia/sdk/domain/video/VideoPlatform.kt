/*
 * Names the hosting platforms a video can be attributed to, with UNKNOWN as the last constant.
 */
package com.raltatia.sdk.domain.video

/**
 * Where a video is hosted. The first commit names only UNKNOWN as a value (ProbeConfig's default
 * video); the others are the platforms VideoTestJob tells apart by name.
 */
enum class VideoPlatform {
    YOUTUBE,
    FACEBOOK,
    NETFLIX,
    RALTATIA,
    CLOUDFRONT,
    CLOUDFLARE,
    GOOGLECLOUD,
    AKAMAI,
    TWITCH,
    UNKNOWN
}
