/*
 * Holds the host app's foreground state in static volatile fields that any thread can read.
 * LifecycleCallbacks, once registered through registerLifecycle, count started activities and
 * switch the state on the first start and the last stop. resolveAppState asks the system instead
 * and only returns its answer.
 */
package com.raltatia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Whether the host app is in the foreground ({@link #appState}, an {@link AppState} value), kept
 * up to date by activity lifecycle callbacks once the collector registers them.
 */
public final class AppForegroundState {
    /**
     * Starts as UNKNOWN, so isInForeground is false until the first recorded change.
     */
    public static volatile int appState = AppState.UNKNOWN.getValue();
    public static volatile boolean inBackground = true;

    private AppForegroundState() {
    }

    public static boolean isInForeground() {
        return appState == AppState.FOREGROUND.getValue();
    }

    /** Records the state; with force it is taken as given, else only a change to foreground is taken. */
    public static void setBackgroundState(boolean background, boolean force) {
        // For example, (true, false) is ignored while (false, false) records foreground; only
        // forced calls can record background.
        if (force || !background) {
            inBackground = background;
            appState = (background ? AppState.BACKGROUND : AppState.FOREGROUND).getValue();
        }
    }

    public static int resolveAppState(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Importance values at or below IMPORTANCE_FOREGROUND count as foreground; every other
        // value, such as a cached process, counts as background.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ? AppState.FOREGROUND.getValue() : AppState.BACKGROUND.getValue();
    }

    public static void registerLifecycle(Context context, Application.ActivityLifecycleCallbacks callbacks) {
        // Nothing is registered when the application context is not an Application, and no error
        // is raised.
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void unregisterLifecycle(Context context, Application.ActivityLifecycleCallbacks callbacks) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    public static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                setBackgroundState(false, true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Trace: A starts (1, foreground), B starts (2), A stops (1), B stops (0, background).
            // The guard keeps the count from going negative when a stop arrives for an activity
            // started before registration.
            if (started > 0 && --started == 0) {
                setBackgroundState(true, true);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
