/*
 * Callback for an operation with three outcomes: success, an integer progress update, or failure.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess();
    void onProgress(int progress);
    void onFailure();
}
