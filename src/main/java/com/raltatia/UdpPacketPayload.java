/*
 * Packet fields for a UDP echo test. The ByteBuffer constructor reads from position 0, in the
 * buffer's byte order, a 4-byte test id, two shorts for the sequence numbers, two longs for the
 * timing fields and a one-byte echo factor: 25 bytes in all.
 */
package com.raltatia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

public final class UdpPacketPayload {
    public static final Random random = new Random();

    public int echoFactor = 1;

    public int sequenceNumber;

    public int echoSequenceNumber;

    public long elapsedSendTimeMicroseconds;
    public long sendTime;

    public long elapsedReceivedTimeMicroseconds;

    public byte[] testId = new byte[4];
    public final int payloadLength;

    @Override
    public final String toString() {
        return "UdpPacketPayload {mPayloadLength=" + this.payloadLength + ", mEchoFactor=" + this.echoFactor + ", mSequenceNumber=" + this.sequenceNumber + ", mEchoSequenceNumber=" + this.echoSequenceNumber + ", mElapsedSendTimeMicroseconds=" + this.elapsedSendTimeMicroseconds + ", mElapsedReceivedTimeMicroseconds=" + this.elapsedReceivedTimeMicroseconds + ", mSendTime=" + this.sendTime + ", mTestId=" + Arrays.toString(this.testId) + '}';
    }

    /**
     * Used for a packet built locally; every field except the length keeps its default, and the
     * echo factor starts at 1.
     */
    public UdpPacketPayload(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public UdpPacketPayload(ByteBuffer byteBuffer) {
        // The length is the buffer's capacity, not the bytes parsed, so a 100-byte buffer reports
        // 100 even though only 25 are read. The shorts are signed, so 40000 on the wire reads back
        // as -25536.
        this.payloadLength = byteBuffer.capacity();
        ((Buffer) byteBuffer).position(0);
        byteBuffer.get(this.testId);
        this.sequenceNumber = byteBuffer.getShort();
        this.echoSequenceNumber = byteBuffer.getShort();
        this.elapsedSendTimeMicroseconds = byteBuffer.getLong();
        this.sendTime = byteBuffer.getLong();
        this.echoFactor = byteBuffer.get();
    }
}
