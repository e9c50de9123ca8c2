/*
 * Runs queued network tasks one at a time on a background thread named "TUNetQ". startQueue
 * launches that thread when the queue has items and currentTag is null. The worker then drains
 * NetworkQueue with a 500 ms pause between items and sets currentTag back to null when it stops.
 * currentTag therefore acts as the busy flag shared by startQueue and the worker.
 */
package com.raltatia;

public final class NetworkQueueExecutor {

    /**
     * Drains the queue until it is empty, stopped or failing; a single shared instance is used for
     * every thread.
     */
    public static final class NetworkQueueRunnable implements Runnable {

        @Override
        public final void run() {
            // Only one worker processes the queue at a time
            synchronized (this) {
                try {

                    //This might be disabled
                    if (!ConfigFlags.enabled) return;

                    // Both conditions are rechecked before each item, so clearing
                    // NetworkQueue.running stops the loop after the current task.
                    while (NetworkQueue.queue.size() != 0 && NetworkQueue.running.get()) {

                        NetworkQueueItem item = NetworkQueue.nextItem();

                        // A null item ends this run even if the queue still reports entries.
                        if (item == null) break;

                        // A non-null tag tells startQueue that a worker is active, so it does not
                        // spawn another.
                        currentTag = item.tag;

                        LogHelper.logIfEnabled(
                                LogLevel.INFO.high,
                                "TUNetworkQueueExecutor",
                                "NETWORK Q: RUN " + currentTag,
                                null);

                        // An item without a task is still logged and still followed by the 500 ms
                        // pause.
                        if (item.task != null) item.task.run();

                        //Clear the queue if we're lagging behind
                        if (NetworkQueue.queue.size() > 6) {
                            // The check runs after each task, so more than 6 items left waiting
                            // drops them all at once.
                            NetworkQueueController.clearQueue();
                        }

                        AppLog.log("TUNetworkQueueExecutor", "COMPLETED FOR: " + currentTag);

                        //Next network object to be run in 500ms
                        Thread.sleep(500);
                    }
                } catch (Exception exception) {
                    // Any exception, including an interrupt during the pause, lands here.
                    LogHelper.logIfEnabled(
                            LogLevel.WARNING.high,
                            "TUNetworkQueueExecutor",
                            "Error while processing network object. "
                                    + exception.getMessage(),
                            exception
                    );
                    // The queue is cleared so items queued behind the failure are dropped.
                    NetworkQueueController.clearQueue();
                } finally {
                    // Clearing the tag lets the next startQueue call start a new thread; if it
                    // stayed non-null, no new worker would ever be launched.
                    currentTag = null;
                }
            }
        }
    }

    /**
     * Because run() locks this shared instance, threads started on it process the queue one after
     * another, never in parallel.
     */
    public static final NetworkQueueRunnable worker = new NetworkQueueRunnable();
    public static String currentTag;

    /**
     * Class-level synchronization ensures only one caller sees a null tag and starts a thread.
     */
    public static synchronized void startQueue() {
        if (NetworkQueue.queue.size() == 0) {
            // With an empty queue the tag is cleared unless it is "_V"; for example a leftover
            // "temp" is reset to null.
            if (currentTag == null || !currentTag.equals("_V")) currentTag = null;
            return;
        }
        //Start a worker thread if none is running
        if (currentTag == null) {
            // The placeholder marks the worker busy before the thread runs, so a second call
            // cannot start another one in the gap.
            currentTag = "temp";
            try {
                Thread thisThread = new Thread(worker);
                thisThread.setName("TUNetQ");
                thisThread.setUncaughtExceptionHandler(ThreadExceptionHandlers.getHandler());
                thisThread.start();
            } catch (OutOfMemoryError oem) {
                LogHelper.logIfEnabled(
                        LogLevel.ERROR.low,
                        "TUNetworkQueueExecutor",
                        "OOM while creating NetQueue thread.",
                        null);
            } catch (Exception e) {
                LogHelper.logIfEnabled(
                        LogLevel.ERROR.low,
                        "TUNetworkQueueExecutor",
                        "Exception while creating NetQueue thread.",
                        e);
            } catch (InternalError ie) {
                LogHelper.logIfEnabled(
                        LogLevel.ERROR.low,
                        "TUNetworkQueueExecutor",
                        "InternalError while creating NetQueue thread.",
                        null);
            }
        }
    }
}
