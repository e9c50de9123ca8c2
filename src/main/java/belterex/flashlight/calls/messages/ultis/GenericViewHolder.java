package belterex.flashlight.calls.messages.ultis;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base for view holders; its only constructor takes no view.
 */
public abstract class GenericViewHolder extends RecyclerView.ViewHolder {
    protected GenericViewHolder() {
        super(null);
    }
}
