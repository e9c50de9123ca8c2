/*
 * Single-method callback handing one CallLogStats value to its implementer.
 */
package unnamed;

public interface ResultListener {
    void onResult(CallLogStats dataResult);
}
