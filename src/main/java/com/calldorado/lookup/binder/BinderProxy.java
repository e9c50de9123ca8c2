/*
 * Wraps a raw IBinder and a descriptor string as an IInterface, whose asBinder returns the wrapped
 * binder as it was given.
 */
package com.calldorado.lookup.binder;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
