/*
 * Reads the execution type from a bundle and runs the matching command: consent on or off, app
 * visibility, or stop monitoring. Before any command runs, it seeds ServiceLocator.application
 * from its own context when the locator has none.
 */
package com.raltatia;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.raltatia.sdk.data.task.ExecutionType;

/**
 * Carries out what a task bundle asks for, by its {@link ExecutionType}.
 */
public class Executor2 {
    public final Context context;

    public Executor2(Context context) {
        // The application context is kept when there is one, so the executor does not hold a
        // shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void execute(Bundle bundle) {
        ExecutionType type = ExecutionTypeBundle.get(bundle);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        // Only fills an empty slot, and only with an Application; an application already set is
        // never replaced.
        if (locator.application == null && context instanceof Application) {
            locator.application = (Application) context;
        }
        // A null bundle maps to UNKNOWN and falls to default, so every case that reads the bundle
        // has a non-null one; a missing flag reads as false.
        switch (type) {
            case SET_CONSENT:
                new SetCollectionConsentCommand(locator, bundle.getBoolean("CONSENT_GIVEN", false)).run();
                break;
            case SET_APP_VISIBILITY:
                TaskSdk.setAppVisible(context, bundle.getBoolean("APP_VISIBLE", false));
                new SetAppVisibilityCommand(locator, bundle.getBoolean("APP_VISIBLE", false)).run();
                break;
            case STOP_MONITORING:
                new SetCollectionConsentCommand(locator, false).run();
                break;
            default:
                break;
        }
    }
}
