/*
 * Holds one listener, fixed at construction. Both callbacks receive the holder back, so one
 * listener can serve many holders.
 */
package unnamed;

/**
 * A view's two actions (ClickHandler kinds 0-3): the listener gets the holder of the clicked view.
 */
public class ActionHolder {
    public final Listener listener;

    public ActionHolder(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPrimaryAction(ActionHolder holder);

        void onSecondaryAction(ActionHolder holder);
    }
}
