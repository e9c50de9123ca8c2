/*
 * The base of every trigger: it keeps its source as an untyped Object for the subclass to read,
 * and makes each subclass name its type and decide, task by task, whether to fire.
 */
package com.raltatia;

import com.raltatia.sdk.data.trigger.TriggerType;

/**
 * A trigger of a task (also called Trigger): of one {@link TriggerType}, read from its source (a
 * {@link NetworkTrigger} or other state holder), and whether it lets the task run now.
 */
public abstract class BaseTrigger {
    public final Object source;

    public BaseTrigger(Object source) {
        this.source = source;
    }

    public abstract TriggerType getTriggerType();

    public abstract boolean shouldExecute(ResultListener task);
}
