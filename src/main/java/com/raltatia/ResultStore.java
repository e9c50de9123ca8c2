/*
 * Holds a list of results that can be read, replaced or cleared.
 */
package com.raltatia;

import java.util.ArrayList;

public interface ResultStore {
    ArrayList getItems();

    void setItems(ArrayList itemsArrayList);

    void clear();
}
