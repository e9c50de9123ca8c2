// Stand-in for androidx.databinding.ViewDataBinding (databinding runtime, not served as a jar):
// the base of the hand-written binding classes, holding the bound root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    /**
     * The component and field count are ignored here; the databinding runtime keeps both.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
