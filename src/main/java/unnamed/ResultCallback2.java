/*
 * Declares a two-method callback pairing an onStart notification with an onStop one.
 */
package unnamed;

public interface ResultCallback2 {
    void onStart();

    void onStop();
}
