/*
 * Value implementation of LockEvent holding six fields, where data may be null and the other five
 * are required. Several getters expose fields under other names: getLockId returns hardwareId,
 * getEventSource returns count and getBatteryLevel returns data. The nested builder rejects null
 * in each required setter, and build lists every required property still unset before it creates
 * an EventJson. equals and hashCode work against any LockEvent through its getters.
 */
package com.nortafen.sdk.residential.hardware.network;

abstract class EventJsonBase extends LockEvent {

  private final String hardwareId;
  private final Integer event;
  private final Integer count;
  private final Double data;
  private final String userId;
  private final Long timeStamp;

  EventJsonBase(
      String hardwareId,
      Integer event,
      Integer count,
      Double data,
      String userId,
      Long timeStamp) {
    // Each required field is checked in declaration order, and the first null aborts with an
    // exception naming that field.
    if (hardwareId == null) {
      throw new NullPointerException("Null hardwareId");
    }
    this.hardwareId = hardwareId;
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
    if (count == null) {
      throw new NullPointerException("Null count");
    }
    this.count = count;
    // data is the one optional field and may stay null.
    this.data = data;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (timeStamp == null) {
      throw new NullPointerException("Null timeStamp");
    }
    this.timeStamp = timeStamp;
  }

  @Override
  public String getLockId() {
    return hardwareId;
  }

  @Override
  public Integer getEventCode() {
    return event;
  }

  @Override
  public Integer getEventSource() {
    // The count field is what callers see as the event source.
    return count;
  }

  @Override
  public Double getBatteryLevel() {
    // May be null, since data is optional.
    return data;
  }

  @Override
  public String getUserId() {
    return userId;
  }

  @Override
  public Long getTimestamp() {
    return timeStamp;
  }

  @Override
  public String toString() {
    return "EventJson{"
        + "hardwareId=" + hardwareId + ", "
        + "event=" + event + ", "
        + "count=" + count + ", "
        + "data=" + data + ", "
        + "userId=" + userId + ", "
        + "timeStamp=" + timeStamp
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LockEvent) {
      LockEvent that = (LockEvent) o;
      // Boxed values compare with equals, so two Integer events of the same value match even when
      // they are different objects.
      return (this.hardwareId.equals(that.getLockId()))
           && (this.event.equals(that.getEventCode()))
           && (this.count.equals(that.getEventSource()))
           && ((this.data == null) ? (that.getBatteryLevel() == null) : this.data.equals(that.getBatteryLevel()))
           && (this.userId.equals(that.getUserId()))
           && (this.timeStamp.equals(that.getTimestamp()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-then-XOR mixing as the other value classes; a null data contributes 0, keeping
    // the hash consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= hardwareId.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    h$ *= 1000003;
    h$ ^= count.hashCode();
    h$ *= 1000003;
    h$ ^= (data == null) ? 0 : data.hashCode();
    h$ *= 1000003;
    h$ ^= userId.hashCode();
    h$ *= 1000003;
    h$ ^= timeStamp.hashCode();
    return h$;
  }

  /**
   * Fields start null and are set only through the setters; each setter returns this builder so
   * calls can be chained.
   */
  static final class EventJsonBuilder extends LockEventBuilder {
    private String hardwareId;
    private Integer event;
    private Integer count;
    private Double data;
    private String userId;
    private Long timeStamp;
    @Override
    public LockEventBuilder setLockId(String hardwareId) {
      if (hardwareId == null) {
        throw new NullPointerException("Null hardwareId");
      }
      this.hardwareId = hardwareId;
      return this;
    }
    @Override
    public LockEventBuilder setEventCode(Integer event) {
      if (event == null) {
        throw new NullPointerException("Null event");
      }
      this.event = event;
      return this;
    }
    @Override
    public LockEventBuilder setEventSource(Integer count) {
      if (count == null) {
        throw new NullPointerException("Null count");
      }
      this.count = count;
      return this;
    }
    @Override
    public LockEventBuilder setBatteryLevel(Double data) {
      // Accepts null, so battery level can be left out or cleared.
      this.data = data;
      return this;
    }
    @Override
    public LockEventBuilder setUserId(String userId) {
      if (userId == null) {
        throw new NullPointerException("Null userId");
      }
      this.userId = userId;
      return this;
    }
    @Override
    public LockEventBuilder setTimestamp(Long timeStamp) {
      if (timeStamp == null) {
        throw new NullPointerException("Null timeStamp");
      }
      this.timeStamp = timeStamp;
      return this;
    }
    @Override
    public LockEvent build() {
      // Every unset required field is named in the message, not just the first; for example,
      // leaving event and userId unset gives "Missing required properties: event userId".
      String missing = "";
      if (hardwareId == null) {
        missing += " hardwareId";
      }
      if (event == null) {
        missing += " event";
      }
      if (count == null) {
        missing += " count";
      }
      if (userId == null) {
        missing += " userId";
      }
      if (timeStamp == null) {
        missing += " timeStamp";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's field order, with data passed through even when null.
      return new EventJson(
          hardwareId,
          event,
          count,
          data,
          userId,
          timeStamp);
    }
  }

}
