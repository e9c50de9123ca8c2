/*
 * Runs MessageTask objects on one background HandlerThread that ensureThread starts the first time
 * a task is scheduled. schedule hands a task to the shared handler, which posts it as a delayed
 * Message whose what is the task id. When the message arrives, the task's type picks which of its
 * two steps runs. A finished task is then removed by id through MessageRemover, and a repeating
 * one is posted again. cancel removes pending messages for a task's id.
 */
package com.bytedance.sdk.openadsdk.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.component.utils.Logger;

/**
 * 调度器
 */
public class MessageDispatcher {

  /**
   * Null until ensureThread succeeds; while it is null, schedule drops the task and cancel returns
   * at once.
   */
  static MessageHandler handler;
  private static HandlerThread handlerThread;

  public static void schedule(MessageTask task) {
    if (task == null) {
      return;
    }
    ensureThread();
    if (handler != null) {
      handler.enqueue(task);
    }
  }

  public static void release() {

  }

  public static void cancel(MessageTask task) {
    if (task == null) {
      return;
    }
    if (handler == null) {
      return;
    }
    try {
      int id = task.getId();
      if (handler.hasMessages(id)) {
        handler.removeMessages(id);
      }
    } catch (Exception ignored) {
    }
  }

  public static void ensureThread() {
    if (handler != null) {
      return;// 已经启动
    }
    try {
      Thread curThread = handlerThread;
      if (curThread == null || !curThread.isAlive()) {

        synchronized (MessageDispatcher.class) {
          curThread = handlerThread;
          // Checked again inside the lock so that two callers racing here start only one
          // HandlerThread.
          if (curThread == null || !curThread.isAlive()) {
            handlerThread = new HandlerThread("csj_MRC");
            handlerThread.start();
            handler = new MessageHandler(handlerThread.getLooper());
          }
        }
      }
    } catch (Throwable e) {
      // 防止线程创建失败导致的崩溃
      Logger.log("MRC", e.getMessage());
    }
  }

  public static class MessageHandler extends Handler {
    public void enqueue(MessageTask task) {
      if (task == null) {
        return;
      }

      int id = task.getId();
      // Deduplicates by id: a task whose id is already pending is ignored rather than replacing
      // the queued one, so its own delay is lost.
      if (!hasMessages(id)) {
        Message message = Message.obtain();
        message.what = id;
        message.obj = task;

        long delay = task.getDelay();
        sendMessageDelayed(message, delay);
      }

    }


    @Override
    public void handleMessage(Message msg) {
      MessageTask task = (MessageTask) msg.obj;
      if (task == null) {
        return;
      }
      int type = task.getType();
      switch (type) {
        case 1:
          // 执行
          task.runFirst();
          break;
        case 2:
          // 执行
          task.runSecond();
          break;
        default:
          // A type other than 1 or 2 never runs; the task is removed by id and not posted again.
          MessageRemover.removeById(task.getId());
          return;
      }

      // 执行后查看状态
      if (task.isFinished()) {
        // 已完成，移除任务
        MessageRemover.removeById(task.getId());
      } else if (task.isRepeating()) {
        // 重复，放回队列
        enqueue(task);
      }
    }

    public MessageHandler(Looper looper) {
      super(looper);
    }
  }
}
