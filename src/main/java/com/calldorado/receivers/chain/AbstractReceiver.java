/*
 * Abstract base that stores the context given to its constructor in final field b; field a is
 * never assigned in this class, and the static a(Context) only calls UpgradeUtil.f.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.util.UpgradeUtil;

/**
 * A link of the core's receiver chain: the chain's manifest receiver hands each intent to b(Intent).
 * Field a holds the intent being handled, field b the context.
 */
public abstract class AbstractReceiver {
    protected Intent a;
    protected final Context b;

    public AbstractReceiver(Context context) {
        this.b = context;
    }

    /** Handles the intent if it is meant for this link. */
    public abstract void b(Intent intent);

    /** Completes an upgrade resumed through the chain. */
    public static void a(Context context) {
        UpgradeUtil.f(context);
    }
}
