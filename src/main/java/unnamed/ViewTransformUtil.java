/*
 * Routes translationX and alpha through a per-view ViewTransformState when its static enabled flag
 * is set, and through the View's own setters and getters otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utility functions for transforming views.
 *
 * Uses a ViewTransformState wrapper when it is enabled, otherwise the view's own properties.
 */
public abstract class ViewTransformUtil {
    public static void setGroupTranslationX(float translationX, ViewGroup view) {
        if (ViewTransformState.enabled) {
            ViewTransformState state = ViewTransformState.forView(view);
            // Only a changed value touches the state, with beforeUpdate and afterUpdate called in
            // that order around the write.
            if (state.translationX != translationX) {
                state.beforeUpdate();
                state.translationX = translationX;
                state.afterUpdate();
            }
        } else {
            view.setTranslationX(translationX);
        }
    }

    public static float getGroupTranslationX(ViewGroup view) {
        if (ViewTransformState.enabled) {
            // When enabled, this returns the stored state value, not the view's own translationX,
            // so the setter and the getter must run in the same mode.
            return ViewTransformState.forView(view).translationX;
        } else {
            return view.getTranslationX();
        }
    }

    /**
     * Set a view's alpha value.
     *
     * @param alpha alpha to set
     * @param view view to set alpha on
     */
    public static void setViewAlpha(float alpha, View view) {
        if (ViewTransformState.enabled) {
            ViewTransformState state = ViewTransformState.forView(view);
            // Alpha has no before and after hooks; instead the view from viewRef is invalidated so
            // it redraws, and that step is skipped if viewRef yields null.
            if (state.alpha != alpha) {
                state.alpha = alpha;
                View child = (View) state.viewRef.get();
                if (child != null) {
                    child.invalidate();
                }
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    public abstract static class ViewTransformMarker {}
}
