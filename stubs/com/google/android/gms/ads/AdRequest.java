// Stand-in for Google Mobile Ads (play-services-ads, not served here): an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    /** This machine is never a registered test device. */
    public boolean isTestDevice(android.content.Context context) {
        return false;
    }

    public static class Builder {
        /**
         * Extras and keywords are dropped here; the real builder carries them in the built
         * request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, android.os.Bundle networkExtras) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
