/*
 * Concrete binding built from an inflated root; it looks up no views and reports zero observable
 * local fields to ViewDataBinding.
 */
package com.calldorado.optin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import belterex.flashlight.calls.messages.R;

public class ActivityOverlayGuide11BindingImpl extends ActivityOverlayGuide11Binding {

    public ActivityOverlayGuide11BindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
