/*
 * Callback for a selection flow that receives either the chosen title or a cancellation.
 */
package unnamed;

public interface ActionCallback2 {
    void onSelected(String title);

    void onCancel();
}
