/*
 * Plain holder, not a ViewDataBinding: bind looks up the two section containers under the given
 * root once and keeps them together with that root.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import belterex.flashlight.calls.messages.R;

/**
 * Binding of the included layout/optin_generic_ccpa_section: the do-not-sell and the CPRA
 * limit-use sections, both hidden until a screen shows one.
 */
public class OptinGenericCcpaSectionBinding {
    public final View root;
    public final LinearLayout ccpaSectionContainer;
    public final LinearLayout cpraSection;

    private OptinGenericCcpaSectionBinding(View root, LinearLayout ccpaSectionContainer, LinearLayout cpraSection) {
        this.root = root;
        this.ccpaSectionContainer = ccpaSectionContainer;
        this.cpraSection = cpraSection;
    }

    public static OptinGenericCcpaSectionBinding bind(View root) {
        // findViewById gives null for an id that is absent under root, which leaves that field
        // null; a null root throws NullPointerException here.
        return new OptinGenericCcpaSectionBinding(root, root.findViewById(R.id.ccpa_section_container), root.findViewById(R.id.cpra_section));
    }
}
