/*
 * Abstract base for the welcome page binding: it only stores, in public final fields, the header,
 * progress bar, image, text views and accept button that its subclass found.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.calldorado.optin.progressbar.StateProgressBar;

/**
 * Binding of layout/page_welcome: its views with ids, looked up once by PageWelcomeBindingImpl.
 */
public abstract class PageWelcomeBinding extends ViewDataBinding {
    public final TextView incHeaderTv;
    /**
     * The custom step indicator, not a platform ProgressBar; its steps and colours are set through
     * StateProgressBar's own setters.
     */
    public final StateProgressBar optinProgressBar;
    public final ImageView optinThemeImage;
    public final TextView content1Tv;
    public final TextView content22Tv;
    public final TextView content32Tv;
    public final TextView content4Tv;
    public final TextView contentMore1Tv;
    public final TextView contentMore2Tv;
    public final TextView legislation1Tv;
    public final TextView legislation2Tv;
    public final Button contentAcceptBtn;

    /**
     * Nine TextView parameters follow each other, so only their position tells them apart; passing
     * them out of order compiles but shows text in the wrong place.
     */
    protected PageWelcomeBinding(Object bindingComponent, View root, int localFieldCount, TextView incHeaderTv, StateProgressBar optinProgressBar, ImageView optinThemeImage, TextView content1Tv, TextView content22Tv, TextView content32Tv, TextView content4Tv, TextView contentMore1Tv, TextView contentMore2Tv, TextView legislation1Tv, TextView legislation2Tv, Button contentAcceptBtn) {
        super(bindingComponent, root, localFieldCount);
        this.incHeaderTv = incHeaderTv;
        this.optinProgressBar = optinProgressBar;
        this.optinThemeImage = optinThemeImage;
        this.content1Tv = content1Tv;
        this.content22Tv = content22Tv;
        this.content32Tv = content32Tv;
        this.content4Tv = content4Tv;
        this.contentMore1Tv = contentMore1Tv;
        this.contentMore2Tv = contentMore2Tv;
        this.legislation1Tv = legislation1Tv;
        this.legislation2Tv = legislation2Tv;
        this.contentAcceptBtn = contentAcceptBtn;
    }
}
