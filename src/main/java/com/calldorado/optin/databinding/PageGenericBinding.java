/*
 * Abstract base for the generic optin page binding: it only stores, in public final fields, the
 * views its subclass found plus the nested CCPA section binding.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.calldorado.optin.progressbar.StateProgressBar;

/**
 * Binding of layout/page_generic: its views with ids, looked up once by PageGenericBindingImpl.
 */
public abstract class PageGenericBinding extends ViewDataBinding {
    public final TextView incHeaderTv;
    public final StateProgressBar optinProgressBar;
    public final ImageView optinThemeImage;
    public final TextView optinThemeBodyTitle;
    public final TextView optinThemeBodyContent;
    /**
     * A nested binding rather than a view, built from the include's root; it gives access to the
     * CCPA and CPRA containers.
     */
    public final OptinGenericCcpaSectionBinding optinGenericCcpaSectionInclude;
    public final Button optinThemeCtaBtn;

    /**
     * Title and content are both TextViews that only their position tells apart, so swapping those
     * arguments compiles but fills the wrong views.
     */
    protected PageGenericBinding(Object bindingComponent, View root, int localFieldCount, TextView incHeaderTv, StateProgressBar optinProgressBar, ImageView optinThemeImage, TextView optinThemeBodyTitle, TextView optinThemeBodyContent, OptinGenericCcpaSectionBinding optinGenericCcpaSectionInclude, Button optinThemeCtaBtn) {
        super(bindingComponent, root, localFieldCount);
        this.incHeaderTv = incHeaderTv;
        this.optinProgressBar = optinProgressBar;
        this.optinThemeImage = optinThemeImage;
        this.optinThemeBodyTitle = optinThemeBodyTitle;
        this.optinThemeBodyContent = optinThemeBodyContent;
        this.optinGenericCcpaSectionInclude = optinGenericCcpaSectionInclude;
        this.optinThemeCtaBtn = optinThemeCtaBtn;
    }
}
