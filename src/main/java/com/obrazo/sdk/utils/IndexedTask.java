/*
 * Passes the target cache's data to that cache's callback when run. Every index, 0 through 6 or
 * any other, takes the same onResult call, so the index does not change the outcome.
 */
package com.obrazo.sdk.utils;

import java.util.concurrent.Callable;

public final class IndexedTask implements Callable {
    public final int index;
    public final SharedCache target;

    @Override
    public final Object call() {
        int i = index;
        SharedCache cache = target;
        switch(i){
            case 0:
                // target.data is read at call time, not at construction, so the callback receives
                // whatever the cache holds at that moment.
                cache.callback.onResult(target.data);
                break;
            case 1:
                cache.callback.onResult(target.data);
                break;
            case 2:
                cache.callback.onResult(target.data);
                break;
            case 3:
                cache.callback.onResult(target.data);
                break;
            case 4:
                cache.callback.onResult(target.data);
                break;
            case 5:
                cache.callback.onResult(target.data);
                break;
            case 6:
                cache.callback.onResult(target.data);
                break;
            default:
                cache.callback.onResult(target.data);
        }
        return null;
    }

    public IndexedTask(SharedCache target, int index) {
        this.index = index;
        this.target = target;
    }
}
