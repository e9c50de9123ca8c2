/*
 * An ArrayList that reports whether a position holds an element: with size 3, index 2 passes and
 * index 3 fails.
 */
package unnamed;

import java.util.ArrayList;

public class BoundedList extends ArrayList {

    public final boolean hasIndex(int index) {
        boolean hasIndex = false;
        if (super.size() >= index + 1) {
            hasIndex = true;
        }
        return hasIndex;
    }
}
