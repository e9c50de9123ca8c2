/*
 * Click listener that stores a mode given by the caller; the mode is kept in a public field and
 * nothing in this class reads it.
 */
package belterex.flashlight.calls.messages.presentation.flashfreelocations.ui;

import android.view.View;

public final class FlashFreeClearSearchListener implements android.view.View.OnClickListener {
    public final int mode;

    public FlashFreeClearSearchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // No mode performs any action on click.
    }
}
