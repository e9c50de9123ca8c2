/*
 * Template fragment whose onCreateView is final. It calls initData first, then inflates a fixed
 * layout and hands the view to setupViews.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        initData();
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View view = layoutInflater.inflate(2131558506, parent, false/*attachToRoot*/);

        setupViews(view);
        return view;
    }

    public abstract void initData();

    public abstract View setupViews(View view);
}
