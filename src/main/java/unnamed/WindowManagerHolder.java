/*
 * Holds one WindowManager in a static field for shared access.
 */
package unnamed;

import android.view.WindowManager;

public abstract class WindowManagerHolder {
    public static WindowManager windowManager;
}
