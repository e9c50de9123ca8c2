/*
 * Finds the generic page's views once, at construction, and hands them to PageGenericBinding.
 */
package com.calldorado.optin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import belterex.flashlight.calls.messages.R;

public class PageGenericBindingImpl extends PageGenericBinding {

    public PageGenericBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A missing id leaves its field null, except for the include: bind would then get a null
        // root and throw NullPointerException.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.inc_header_tv),
                root.findViewById(R.id.optin_progress_bar),
                root.findViewById(R.id.optin_theme_image),
                root.findViewById(R.id.optin_theme_body_title),
                root.findViewById(R.id.optin_theme_body_content),
                OptinGenericCcpaSectionBinding.bind(root.findViewById(R.id.optin_generic_ccpa_section_include)),
                root.findViewById(R.id.optin_theme_cta_btn));
    }
}
