/*
 * Finds the welcome page's twelve views under the root once, at construction, and hands them to
 * PageWelcomeBinding.
 */
package com.calldorado.optin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import belterex.flashlight.calls.messages.R;

public class PageWelcomeBindingImpl extends PageWelcomeBinding {

    public PageWelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The arguments follow the base constructor's order. Any id absent from the inflated
        // layout leaves its field null, and nothing here checks for that.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.inc_header_tv),
                root.findViewById(R.id.optin_progress_bar),
                root.findViewById(R.id.optin_theme_image),
                root.findViewById(R.id.content1_tv),
                root.findViewById(R.id.content22_tv),
                root.findViewById(R.id.content32_tv),
                root.findViewById(R.id.content4_tv),
                root.findViewById(R.id.content_more1_tv),
                root.findViewById(R.id.content_more2_tv),
                root.findViewById(R.id.legislation1_tv),
                root.findViewById(R.id.legislation2_tv),
                root.findViewById(R.id.content_accept_btn));
    }
}
