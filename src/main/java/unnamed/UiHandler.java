/*
 * Handler bound to the creating thread's Looper that keeps a ResultListener reference.
 */
package unnamed;

import android.os.Handler;

public class UiHandler extends Handler {
    public final ResultListener host;

    public UiHandler(ResultListener host) {
        this.host = host;
    }
}
