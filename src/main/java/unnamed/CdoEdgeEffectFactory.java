/*
 * Supplies the custom CdoEdgeEffect as the overscroll effect for a RecyclerView.
 */
package unnamed;

import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.views.CdoEdgeEffect;

public class CdoEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

    @NonNull
    @Override
    public final EdgeEffect createEdgeEffect(@NonNull RecyclerView view, int direction) {
        // Direction is ignored, so every edge gets the same kind of effect.
        return new CdoEdgeEffect(view.getContext());
    }
}
