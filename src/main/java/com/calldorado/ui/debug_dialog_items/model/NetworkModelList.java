package com.calldorado.ui.debug_dialog_items.model;

import java.util.ArrayList;

/**
 * The network callbacks the debug screen lists (missing in the first commit).
 */
public class NetworkModelList extends ArrayList<NetworkModel> {
}
