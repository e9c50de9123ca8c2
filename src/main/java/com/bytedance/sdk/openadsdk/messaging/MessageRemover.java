/*
 * Removes the messages queued for a task id from MessageDispatcher's shared handler. While the
 * dispatcher has no handler, nothing can be queued and the call does nothing.
 */
package com.bytedance.sdk.openadsdk.messaging;

/**
 * Drops what MessageDispatcher still holds queued for a task id (missing in the first commit;
 * written from the dispatcher's calls).
 */
public final class MessageRemover {
    private MessageRemover() {
    }

    public static void removeById(int id) {
        MessageDispatcher.MessageHandler handler = MessageDispatcher.handler;
        if (handler != null) {
            handler.removeMessages(id);
        }
    }
}
