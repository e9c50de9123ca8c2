/*
 * Keeps a translationX and an alpha per view in a static weak map, creating the record on first
 * lookup through forView. The record holds its view only weakly. beforeUpdate and afterUpdate both
 * do nothing more than invalidate the view if it still exists.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Transform values kept beside a view for platforms whose views have no translation/alpha
 * properties. Every supported platform has them, so enabled is false and ViewTransformUtil uses
 * the view's own properties.
 */
public class ViewTransformState {
    public static final boolean enabled = false;
    /**
     * The WeakHashMap key lets a view be collected once nothing else references it. The value
     * points back only through a WeakReference, so the record does not keep its own key alive.
     */
    private static final WeakHashMap<View, ViewTransformState> states = new WeakHashMap<>();

    public final WeakReference<View> viewRef;
    public float translationX;
    /**
     * Starts fully opaque. translationX starts at 0.
     */
    public float alpha = 1f;

    private ViewTransformState(View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Repeated calls for the same view return the same record, so values written through one
     * lookup are seen by the next.
     */
    public static ViewTransformState forView(View view) {
        ViewTransformState state = states.get(view);
        if (state == null) {
            state = new ViewTransformState(view);
            states.put(view, state);
        }
        return state;
    }

    /** Redraws the view's old area before a value changes. */
    public void beforeUpdate() {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }

    /** Redraws the view's new area after a value changed. */
    public void afterUpdate() {
        beforeUpdate();
    }
}
