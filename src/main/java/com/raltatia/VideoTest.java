/*
 * Resolves one video's media address and records the timings around it. The constructor copies the
 * config's address and converts its seconds to milliseconds. A ResolveTask then runs
 * resolveVideoInfo and cacheVideoInfo, in that order, on one thread. The outcomes are kept in
 * resolvedUrl, format, the delays and statuses, and each resolved address also goes into a map
 * shared by all tests.
 */
package com.raltatia;

import android.os.SystemClock;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The information request of a video test of the configuration (a {@link ResolverConfig}): resolves the
 * media address from the video's page with the config's resolver (the page's first match of its URL
 * pattern, with its decoder values applied, URL-decoded), remembers it per page address and keeps the
 * figures VideoInfoLoader reports. Which resolver a config's type (code) takes is chosen: 1 StringReplacer,
 * 2 RegexReplacer, 3 ListedJob, 4 EscapedStringProcessor, any other the plain replacements of StringReplacer.
 */
public final class VideoTest {
    /** Told the information found. */
    public interface Callback {
        void onVideoInfo(VideoInfoHolder info);
    }

    /** The media address last resolved for each page address. */
    public static final ConcurrentHashMap<String, String> resolvedUrls = new ConcurrentHashMap<>();

    public final ResolverConfig config;
    public final String videoUrl;
    public final UrlValidator urlValidator = new UrlValidator();
    public final long timeoutMs;
    /**
     * Entries are added only through updateStatus, which holds this test's lock. Readers on other
     * threads should take the same lock.
     */
    public final List<String> statuses = new ArrayList<>();
    /**
     * Volatile because the resolving thread writes it and other threads read it.
     */
    public volatile String resolvedUrl;
    public long durationMs;
    public long startDelay;
    public long endDelay;
    public long bufferSize;
    public String quality;
    public String format;
    public String codec;
    /**
     * The uptimeMillis value at construction. Both delays are measured from here, and that clock
     * does not advance in deep sleep.
     */
    private final long createdAt = SystemClock.uptimeMillis();

    public VideoTest(ResolverConfig config) {
        this.config = config;
        this.videoUrl = config.mediaUrl;
        // Config values are in seconds: a timeout of 15 becomes 15 000 ms, and maxLength is
        // converted the same way.
        this.timeoutMs = config.timeout * 1000L;
        this.durationMs = config.maxLength * 1000L;
        this.bufferSize = config.dataSize;
        this.quality = config.label;
    }

    /** Whether the test's page address is a URL at all. */
    public final class UrlValidator {
        public boolean isValid() {
            return URLUtil.isValidUrl(videoUrl);
        }
    }

    /** Resolves the address on the loader's own thread. */
    public final class ResolveTask implements Runnable {
        public final String url;

        public ResolveTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            resolveVideoInfo(url);
            // Runs after resolving, so the shared map receives the new address. endDelay is set
            // even when resolving failed.
            cacheVideoInfo(url);
        }
    }

    public synchronized void updateStatus(String status, String detail) {
        // With a detail, "NO_VIDEO_URL_FOUND" and "x" are stored as "NO_VIDEO_URL_FOUND:x". A null
        // detail stores the status alone.
        statuses.add(detail == null ? status : status + ":" + detail);
    }

    public MediaUrlResolver resolverFor(ResolverConfig config) {
        switch (config.code) {
            case 2:
                return new RegexReplacer(config);
            case 3:
                return new ListedJob(config);
            case 4:
                return new EscapedStringProcessor(config);
            default:
                return new StringReplacer(config);
        }
    }

    public void resolveVideoInfo(String url) {
        MediaUrlResolver resolver = resolverFor(config);
        String payload = resolver.resolveVideoPayload();
        // Taken after the payload request, whether or not that request returned anything.
        startDelay = SystemClock.uptimeMillis() - createdAt;
        if (payload == null) {
            updateStatus("ERROR_GETTING_VIDEO_INFORMATION", null);
            return;
        }
        String match = MediaUrlResolver.extractGroup(payload, resolver.urlPattern);
        if (match == null) {
            updateStatus("NO_VIDEO_URL_FOUND", null);
            return;
        }
        resolvedUrl = MediaUrlResolver.urlDecode(resolver.applyDecoderValues(match));
        String path = resolvedUrl == null ? "" : resolvedUrl.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        format = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1) : null;
    }

    public void cacheVideoInfo(String url) {
        // Read once into a local, so the null check and the put see the same value.
        String resolved = resolvedUrl;
        if (resolved != null) {
            resolvedUrls.put(url, resolved);
        }
        endDelay = SystemClock.uptimeMillis() - createdAt;
    }

    public static void report(Callback callback, VideoInfoHolder info) {
        if (callback != null) {
            callback.onVideoInfo(info);
        }
    }
}
