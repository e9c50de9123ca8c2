package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * The core's ad targeting and interstitial result: the waterfall stores here whether an
 * interstitial can still be had (with its data and extras), and the requests read the content
 * urls from it.
 */
public class AdCallback {
    private static AdCallback instance;

    public Object resultData;
    public Bundle resultExtras;
    public boolean result;
    public final ArrayList<String> contentUrls = new ArrayList<>();

    public static synchronized AdCallback getInstance() {
        if (instance == null) {
            instance = new AdCallback();
        }
        return instance;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public ArrayList<String> getContentUrls() {
        return contentUrls;
    }
}
