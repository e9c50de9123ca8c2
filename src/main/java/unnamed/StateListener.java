/*
 * Callback told when a state changes, with a flag saying whether a pull is required.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(boolean pullRequired);
}
