/*
 * Controls entry to the shared NetworkQueue by tag, synchronizing on NetworkQueue.queue. A tag is
 * checked against the queued items and against NetworkQueueExecutor.currentTag, the tag of the
 * running job. enqueueUnique replaces pending jobs that share its tag. enqueueWithThrottle refuses
 * duplicates and counts refusals in retryCount, flushing the queue and the running tag once five
 * accumulate.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.LinkedList;

public final class NetworkQueueController {
    /**
     * Counts consecutive refused throttled enqueues; enqueueWithThrottle reads and writes it only
     * under the queue lock.
     */
    public static int retryCount = 0;

    public static void clearQueue() {
        LinkedList linkedList = NetworkQueue.queue;
        synchronized (linkedList) {
            synchronized (linkedList) {
                linkedList.clear();
            }
        }
    }


    /**
     * Scans every item without taking the lock itself; enqueueWithThrottle calls it while holding
     * the queue lock.
     */
    public static  boolean containsTag(String str) {
        LinkedList linkedList = NetworkQueue.queue;
        boolean containsTag = false;
        for (int i = 0; i < linkedList.size(); i++) {
            if (str.equals(((NetworkQueueItem) linkedList.get(i)).tag)) {
                containsTag = true;
            }
        }
        return containsTag;
    }

    /**
     * Returns false when a job with this tag is running; otherwise it drops queued jobs with the
     * same tag, so the new job is the only pending one.
     */
    public static  boolean enqueueUnique(Runnable runnable, String str) {
        synchronized (NetworkQueue.queue) {
            if (isCurrentTag(str)) {
                return false;
            }
            removeByTag(str);
            NetworkQueue.submit(runnable, str);
            return true;
        }
    }

    public static  boolean isCurrentTag(String str) {
        String tag = NetworkQueueExecutor.currentTag;
        return tag != null && str.equals(tag);
    }

    public static  void removeByTag(String str) {
        synchronized (NetworkQueue.queue) {
            try {
                // Matches are gathered first and removed after the scan, so indices stay valid
                // while iterating.
                ArrayList arrayList = new ArrayList();
                int i = 0;
                int i2 = 0;
                while (true) {
                    LinkedList linkedList = NetworkQueue.queue;
                    if (i2 < linkedList.size()) {
                        if (linkedList.size() != 0) {
                            NetworkQueueItem networkQueueItem = (NetworkQueueItem) linkedList.get(i2);
                            if (networkQueueItem == null) {
                                // Null entries are collected too, so they are removed along with
                                // the matches.
                                arrayList.add(null);
                            } else if (str.equals(networkQueueItem.tag)) {
                                arrayList.add(networkQueueItem);
                            }
                        } else {
                            return;
                        }
                        i2++;
                    } else {
                        linkedList.removeAll(arrayList);
                        // If a running job has this tag, currentTag is cleared unless the tag is
                        // "_V", which stays set.
                        if (!isCurrentTag(str)) {
                            return;
                        }
                        String tag = NetworkQueueExecutor.currentTag;
                        if (tag == null || !tag.equals("_V")) {
                            i = 1;
                        }
                        if (i != 0) {
                            NetworkQueueExecutor.currentTag = null;
                            return;
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                LogHelper.logIfEnabled(LogLevel.WARNING.high, "TUNetworkQueue_Controller", "Error while removing Object from Q: size:" + NetworkQueue.queue.size() + " tag:" + str, e);
            }
        }
    }

    public static  boolean enqueueWithThrottle(Runnable runnable, String str) {
        boolean z;
        synchronized (NetworkQueue.queue) {
            // Example: after five refusals retryCount is 5; the next call empties the queue and
            // currentTag, finds no match, enqueues and resets the count to 0.
            if (retryCount >= 5) {
                NetworkQueueExecutor.currentTag = null;
                clearQueue();
            }
            if (isCurrentTag(str)) {
                retryCount++;
                z = false;
            } else if (!containsTag(str)) {
                retryCount = 0;
                z = true;
            } else {
                String str2 = NetworkQueueExecutor.currentTag;
                // A duplicate of a queued tag counts as a refusal unless the running tag is "_V".
                if (str2 == null || !str2.equals("_V")) {
                    retryCount++;
                }
                z = false;
            }
            if (z) {
                NetworkQueue.enqueue(runnable, str);
            }
        }
        return z;
    }
}
