/*
 * Keeps the registered tasks in a list guarded by its own lock and reacts to reports through
 * listener. Each report is checked against a snapshot of that list, so a task added during a
 * report is seen only from the next one. For each task the interruption triggers are checked
 * first; a task they match is stopped, and its execution triggers are not looked at. fires() is
 * the shared test: some trigger whose type is among the reported items and whose shouldExecute
 * agrees for that task.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.TriggerType;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears the trigger sources: when a source reports a change, each task with an execution trigger
 * of a reported type that lets it run is started, and each with such an interruption trigger is
 * stopped.
 */
public final class TriggerMonitor {
    public final TaskRunner runner;
    public final List<Filter> tasks = new ArrayList<>();

    /** Told by a trigger source which trigger types its change concerns. */
    public interface Listener {
        void onTriggerChanged(NetworkTrigger source, List items);
    }

    /** The listener as the sources fed by {@link NetworkEventDispatcher} hold it. */
    public interface SpeedSample extends Listener {
    }

    public final SpeedSample listener = new SpeedSample() {
        @Override
        public void onTriggerChanged(NetworkTrigger source, List items) {
            List<Filter> current;
            synchronized (tasks) {
                // Copying under the lock lets the runner calls below run without holding it, so
                // addTask is not blocked while tasks start or stop.
                current = new ArrayList<>(tasks);
            }
            for (Filter task : current) {
                if (fires(task.getInterruptionTriggers(), items, task)) {
                    runner.stop(task);
                } else if (fires(task.getExecutionTriggers(), items, task)) {
                    runner.start(task, true);
                }
            }
        }
    };

    public TriggerMonitor(TaskRunner runner) {
        this.runner = runner;
    }

    public void addTask(Filter task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /**
     * Every element must be a BaseTrigger or the cast throws ClassCastException; an empty trigger
     * list never fires.
     */
    private static boolean fires(List<Object> triggers, List items, Filter task) {
        for (Object trigger : triggers) {
            BaseTrigger baseTrigger = (BaseTrigger) trigger;
            TriggerType type = baseTrigger.getTriggerType();
            if (items.contains(type) && baseTrigger.shouldExecute(task)) {
                return true;
            }
        }
        return false;
    }
}
