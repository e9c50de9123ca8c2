/*
 * Gives every debug tab the same view: a single TextView showing the name read from the fragment's
 * arguments.
 */
package com.calldorado.ui.debug_dialog_items.debug_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A tab of the core's debug screen (missing in the first commit, which names only the tabs): the
 * pager hands it its name under PAGE_NAME_KEY; the tab shows that name.
 */
public abstract class BaseDebugFragment extends Fragment {

    public String getPageName() {
        // A missing arguments bundle and a missing key both give an empty name, so the view never
        // shows null.
        return getArguments() == null ? "" : getArguments().getString("PAGE_NAME_KEY", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText(getPageName());
        return text;
    }
}
