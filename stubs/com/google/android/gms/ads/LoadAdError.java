// Stand-in for Google Mobile Ads (play-services-ads, not served here): a load error.
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        // The cause and response info are dropped here; the real error keeps both.
        this(code, message, domain);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
