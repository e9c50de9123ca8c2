// Stand-in for Firebase Remote Config (not served here). It serves the defaults the app sets (XML
// defaults maps or a Map) and answers fetches locally: no request leaves the machine. The values a
// fetch brings stand in the local map set by setServedValues (empty unless a run sets it);
// activate makes them win over the defaults, as fetched values do in the real SDK.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private static final Map<String, String> servedValues = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Context context;
    private int pendingDefaultsResource;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            // Created without any FirebaseApp, unlike the real getInstance, which throws until the
            // default app exists; resource defaults set meanwhile wait for onAppInitialized.
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The values the local stand-in of the config server hands to the next fetch. */
    public static synchronized void setServedValues(Map<String, ?> values) {
        servedValues.clear();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            servedValues.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized void onAppInitialized(Context applicationContext) {
        context = applicationContext;
        if (pendingDefaultsResource != 0) {
            readDefaults(pendingDefaultsResource);
            pendingDefaultsResource = 0;
        }
    }

    public Task<Void> ensureInitialized() {
        // Completes at once; the real task waits for stored configs to load from disk.
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Kept but never read, so fetch is never throttled by a minimum fetch interval, unlike the
        // real SDK.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        if (context == null) {
            pendingDefaultsResource = resourceId;
        } else {
            readDefaults(resourceId);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        synchronized (FirebaseRemoteConfig.class) {
            // Copies the served map at once and cannot fail; the real fetch goes over the network
            // and may fail or be throttled.
            fetched.clear();
            fetched.putAll(servedValues);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        }
        return new FirebaseRemoteConfigValue(defaults.get(key));
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public double getDouble(String key) {
        return getValue(key).asDouble();
    }

    // A defaults file holds <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    // As in the real SDK, each call replaces the defaults set before.
    private void readDefaults(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Remote config defaults could not be read", e);
        }
        defaults.clear();
        defaults.putAll(read);
    }
}
