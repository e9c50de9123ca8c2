/*
 * Stand-in for androidx.viewbinding (Android's view-binding runtime, served only from Google's
 * repository, not from Maven Central): the interface that generated and hand-written bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
