package com.calldorado.ui.debug_dialog_items.debug_fragments;

/**
 * The debug screen's "Server" tab (missing in the first commit, which names it only).
 */
public class ServerFragment extends BaseDebugFragment {
}
