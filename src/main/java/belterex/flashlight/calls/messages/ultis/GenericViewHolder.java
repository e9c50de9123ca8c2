package belterex.flashlight.calls.messages.ultis;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base for view holders; its only constructor takes the item view.
 */
public abstract class GenericViewHolder extends RecyclerView.ViewHolder {
    protected GenericViewHolder(View itemView) {
        super(itemView);
    }
}
