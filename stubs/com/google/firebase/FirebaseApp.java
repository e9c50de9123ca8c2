// Stand-in for Firebase's FirebaseApp (firebase-common, not served here): keeps the application
// context that the other Firebase stand-ins need. Talks to no server.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            // Needs no project options, unlike the real SDK; it hands the context to
            // FirebaseRemoteConfig here, which then reads any deferred XML defaults.
            FirebaseRemoteConfig.getInstance().onAppInitialized(defaultApp.applicationContext);
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return defaultApp;
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        List<FirebaseApp> apps = new ArrayList<>();
        if (defaultApp != null) {
            apps.add(defaultApp);
        }
        return apps;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
