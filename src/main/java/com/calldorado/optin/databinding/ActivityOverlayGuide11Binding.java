/*
 * Abstract binding that declares no view fields and only passes its arguments to ViewDataBinding,
 * so it gives access to the root view alone.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_overlay_guide_11: its views with ids, looked up once by ActivityOverlayGuide11BindingImpl.
 */
public abstract class ActivityOverlayGuide11Binding extends ViewDataBinding {

    protected ActivityOverlayGuide11Binding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
