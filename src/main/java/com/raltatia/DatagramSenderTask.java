/*
 * Runnable that starts a UDP ping send. It builds a UdpPacketSender from the owning UdpPingTest's
 * config, ping engine and device info plus this task's channel and payload, then schedules the
 * sender's SendTask.
 */
package com.raltatia;

import java.nio.channels.DatagramChannel;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DatagramSenderTask implements Runnable {
   public final UdpPingTest owner;
   public final DatagramChannel channel;
   public final byte[] payload;
   public final long delayMs;

   public DatagramSenderTask(UdpPingTest owner, DatagramChannel channel, byte[] payload, long delayMs) {
      this.owner = owner;
      this.channel = channel;
      this.payload = payload;
      this.delayMs = delayMs;
   }

   @Override
   public final void run() {
      UdpPingTest owner = this.owner;
      UdpTestConfig config = owner.config;
      UdpPacketSender sender = new UdpPacketSender(config, this.channel, this.payload, owner.new ForwardPingListener(), owner.pingEngine, owner.deviceInfo);
      long delayMs = this.delayMs;
      // Each run creates its own one-thread scheduler and hands it to SendTask along with the
      // packet count, the callback and delayMs.
      ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
      int packetCount = config.packetCount;
      SenderCallback callback = new SenderCallback(sender);
      // The task starts at once, and the returned future is kept on the sender.
      sender.sendFuture = executor.schedule(sender.new SendTask(executor, packetCount, callback, delayMs), 0L, TimeUnit.MILLISECONDS);
   }
}
