/*
 * Holds the result of a UDP test in final fields, copied from a mutable UdpTestResultFields holder
 * in the constructor. toString renders the values in a multi-line, brace-enclosed form. It
 * shortens long sent-time strings and prints null for the provider name, traffic and public IP
 * entries.
 */
package com.raltatia;

public final class UdpTestResult  {
  public final String testName;

  public final int packetsSent;

  public final int payloadSize;

  public final int targetSendKbps;

  public final float echoFactor;

  public final String host;

  public final String ip;

  public final String sentTimes;

  public final String receivedTimes;

  public final String events;

  public final boolean networkChanged;

  /**
   * Reads the holder once, so later changes to its fields are not seen by this result.
   */
  public UdpTestResult(UdpTestResultFields fields) {
    testName = fields.testName;
    packetsSent = fields.packetsSent;
    payloadSize = fields.payloadSize;
    targetSendKbps = fields.targetSendKbps;
    echoFactor = fields.echoFactor;
    ip = fields.ip;
    host = fields.host;
    sentTimes = fields.sentTimes;
    receivedTimes = fields.receivedTimes;
    networkChanged = fields.networkChanged;
    events = fields.events;
  }

  /**
   * Mutable holder whose public fields are set one by one before it is passed to the constructor.
   * Unset fields keep Java defaults: null, 0 and false.
   */
  public static final class UdpTestResultFields {
    public String testName;

    public int packetsSent;

    public int payloadSize;

    public int targetSendKbps;

    public float echoFactor;

    public String ip;

    public String host;

    public String sentTimes;

    public String receivedTimes;

    public boolean networkChanged;

    public String events;
  }

  @Override
  public final String toString() {
    StringBuilder builder = StringBuilderFactory.create(
      "UdpTestResult{\n" + "mTestName='"
    );
    builder.append(testName).append('\'').append(",\n mPacketsSent=");
    builder.append(packetsSent);
    builder.append(",\n mPayloadSize=");
    builder.append(payloadSize);
    builder.append(",\n mTargetSendKbps=");
    builder.append(targetSendKbps);
    builder.append(",\n mEchoFactor=");
    builder.append(echoFactor);
    builder.append(",\n mProviderName='");
    // Appending a null String writes the text "null", so the provider name always prints as
    // 'null'.
    builder.append((String) null);
    builder.append('\'');
    builder.append(",\n mIp='");
    builder.append(ip).append('\'').append(",\n mHost='");
    builder.append(host).append('\'').append(",\n mSentTimes='");

    String sentTimes = this.sentTimes;
    // Strings longer than 100 characters are cut to the first 100 plus "...", so 150 characters
    // print as 103. A null value prints as null.
    if (sentTimes != null && sentTimes.length() > 100) {
      sentTimes = sentTimes.substring(0, 100) + "...";
    }
    builder.append(sentTimes).append('\'').append(",\n mReceivedTimes='");

    return builder.append(receivedTimes).append('\'')
        .append(",\n mTraffic='").append((String) null).append('\'')
        .append(",\n mNetworkChanged=").append(networkChanged)
        .append(",\n mEvents='").append(events).append('\'')
        .append(",\n mPublicIp='").append((String) null).append('\'')
        .append('}').toString();
  }
}
