/*
 * A single no-argument callback: implementers run their action when invoke() is called.
 */
package unnamed;

public interface ActionCallback {
    void invoke();
}
