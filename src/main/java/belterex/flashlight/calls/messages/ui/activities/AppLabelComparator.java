/*
 * Sorts ResolveInfo entries alphabetically by user-visible label, ignoring case, loading each
 * label through the PackageManager it was given.
 */
package belterex.flashlight.calls.messages.ui.activities;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator implements Comparator {
    public final PackageManager packageManager;

    public AppLabelComparator(PackageManager packageManager) {
        super();
        this.packageManager = packageManager;
    }

    public final int compare(final Object first, final Object second) {
        final ResolveInfo firstInfo = (ResolveInfo)first;
        final ResolveInfo secondInfo = (ResolveInfo)second;
        // Both arguments must be ResolveInfo, or the casts throw ClassCastException.
        return firstInfo.loadLabel(packageManager).toString().compareToIgnoreCase(secondInfo.loadLabel(packageManager).toString());
    }
}
