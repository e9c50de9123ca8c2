package com.raltatia;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class HlsMediaSourceFactory {

    /**
     * Both branches build a source from the same uri, as a MediaItem (the library's Uri overload is
     * gone from the served ExoPlayer).
     */
    public static HlsMediaSource createHlsSource(Context context, Uri uri, boolean useMediaItem) {

        HlsMediaSource.Factory factory =
                new HlsMediaSource.Factory(
                        new DefaultDataSourceFactory(context, "exoplayer", null));

        HlsMediaSource mediaSource ;

        if (!useMediaItem) {
            mediaSource= factory.createMediaSource(MediaItem.fromUri(uri));
        }
        else {
            mediaSource= factory.createMediaSource(MediaItem.fromUri(uri));
        }

        return mediaSource;
    }
}
