/*
 * Concrete binding made from an inflated root; it finds no views and passes zero observable local
 * fields to its base.
 */
package com.calldorado.optin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import belterex.flashlight.calls.messages.R;

public class ActivityOverlayGuideBindingImpl extends ActivityOverlayGuideBinding {

    public ActivityOverlayGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
