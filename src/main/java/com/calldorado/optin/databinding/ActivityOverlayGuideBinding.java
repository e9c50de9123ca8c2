/*
 * Abstract binding with no view fields of its own; its constructor only forwards to
 * ViewDataBinding, so the root view is all it exposes.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_overlay_guide: its views with ids, looked up once by ActivityOverlayGuideBindingImpl.
 */
public abstract class ActivityOverlayGuideBinding extends ViewDataBinding {

    protected ActivityOverlayGuideBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
