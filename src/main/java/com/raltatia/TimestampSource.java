package com.raltatia;

/**
 * Timer whose time is read from the wrapped source.
 */
public final class TimestampSource extends BaseTimer {
  public final Clock source;

  /**
   * The TestConfig is stored as a Clock, so it must implement Clock.
   */
  public TimestampSource(TestConfig source, PlayerEventHandler eventHandler) {
    super(eventHandler);
    this.source = source;
  }

  @Override
  public final long currentTime() {
    // Reads the source on every call; nothing is cached.
    return source.now();
  }
}
