/*
 * A final class that only declares two callback interfaces: success carries two strings and
 * failure carries none.
 */
package com.raltatia;

/**
 * What hears the lookup of the address a measurement's server answers from: the pair found
 * (Listener.onPair) or the address and host (SpeedSample.onIpHostDetected), or that none was found.
 */
public final class AsyncUploader {
    public interface Listener {
        void onComplete();

        void onPair(String first, String second);
    }

    public interface SpeedSample {
        void onIpHostDetected(String ip, String host);

        void onIpHostError();
    }
}
