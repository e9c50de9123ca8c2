package com.raltatia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live side of a UDP ping test: while running, each packet sent (forward) or echoed back
 * (reverse) is passed to the listener as a progress result of the target (the job's name).
 */
public final class PingEngine {
    public volatile boolean running;
    public ResultListener listener;
    public String target;

    public PingEngine(ResultListener listener, String target) {
        this.listener = listener;
        this.target = target;
    }

    public static Job2 buildResult(PingEngine engine, boolean forward, UdpPacketPayload payload) {
        return new Sample(engine.target, forward, payload);
    }

    /** One packet of the test: its direction, sequence numbers and times (microseconds into the test). */
    public static final class Sample extends Job2 {
        public final String taskName;
        public final boolean forward;
        public final int sequenceNumber;
        public final int echoSequenceNumber;
        public final long elapsedSendTimeMicroseconds;
        public final long elapsedReceivedTimeMicroseconds;

        public Sample(String taskName, boolean forward, UdpPacketPayload payload) {
            this.taskName = taskName;
            this.forward = forward;
            this.sequenceNumber = payload.sequenceNumber;
            this.echoSequenceNumber = payload.echoSequenceNumber;
            this.elapsedSendTimeMicroseconds = payload.elapsedSendTimeMicroseconds;
            this.elapsedReceivedTimeMicroseconds = payload.elapsedReceivedTimeMicroseconds;
        }

        @Override
        public String getTaskName() {
            return taskName;
        }

        @Override
        public void writeJson(JSONObject json) {
            try {
                json.put("UDP_DIRECTION", forward ? "FORWARD" : "REVERSE");
                json.put("UDP_SEQUENCE", sequenceNumber);
                json.put("UDP_ECHO_SEQUENCE", echoSequenceNumber);
                json.put("UDP_SEND_TIME_US", elapsedSendTimeMicroseconds);
                json.put("UDP_RECEIVE_TIME_US", elapsedReceivedTimeMicroseconds);
            } catch (JSONException ignored) {
            }
        }
    }
}
