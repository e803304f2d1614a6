/*
 * Value implementation of EventBatch holding a list of LockEvents, a timezone offset and a lock
 * version, all required. The list reference is stored as given, so later changes to that list show
 * through getEvents, equals and hashCode. The nested builder rejects null in each setter, and
 * build reports every unset property before creating an EventsJson.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.util.List;

abstract class EventsBase extends EventBatch {

  private final List<LockEvent> events;
  private final Double timezoneOffset;
  private final String lockVersion;

  EventsBase(
      List<LockEvent> events,
      Double timezoneOffset,
      String lockVersion) {
    if (events == null) {
      throw new NullPointerException("Null events");
    }
    // The list is kept by reference, not copied.
    this.events = events;
    if (timezoneOffset == null) {
      throw new NullPointerException("Null timezoneOffset");
    }
    this.timezoneOffset = timezoneOffset;
    if (lockVersion == null) {
      throw new NullPointerException("Null lockVersion");
    }
    this.lockVersion = lockVersion;
  }

  @Override
  public List<LockEvent> getEvents() {
    return events;
  }

  @Override
  public Double getTimeOffset() {
    return timezoneOffset;
  }

  @Override
  public String getLockVersion() {
    return lockVersion;
  }

  @Override
  public String toString() {
    return "EventsJson{"
        + "events=" + events + ", "
        + "timezoneOffset=" + timezoneOffset + ", "
        + "lockVersion=" + lockVersion
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventBatch) {
      EventBatch that = (EventBatch) o;
      // List equality is element by element in order, so the same events in a different order make
      // two batches unequal.
      return (this.events.equals(that.getEvents()))
           && (this.timezoneOffset.equals(that.getTimeOffset()))
           && (this.lockVersion.equals(that.getLockVersion()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A list's hash depends on element order and on each event's own hashCode.
    h$ ^= events.hashCode();
    h$ *= 1000003;
    h$ ^= timezoneOffset.hashCode();
    h$ *= 1000003;
    h$ ^= lockVersion.hashCode();
    return h$;
  }

  static final class EventsJsonBuilder extends EventBatchBuilder {
    private List<LockEvent> events;
    private Double timezoneOffset;
    private String lockVersion;
    @Override
    public EventBatchBuilder setEvents(List<LockEvent> events) {
      if (events == null) {
        throw new NullPointerException("Null events");
      }
      this.events = events;
      return this;
    }
    @Override
    public EventBatchBuilder setTimeOffset(Double timezoneOffset) {
      if (timezoneOffset == null) {
        throw new NullPointerException("Null timezoneOffset");
      }
      this.timezoneOffset = timezoneOffset;
      return this;
    }
    @Override
    public EventBatchBuilder setLockVersion(String lockVersion) {
      if (lockVersion == null) {
        throw new NullPointerException("Null lockVersion");
      }
      this.lockVersion = lockVersion;
      return this;
    }
    @Override
    public EventBatch build() {
      // Each unset property is appended, so a builder with nothing set reports "Missing required
      // properties: events timezoneOffset lockVersion".
      String missing = "";
      if (events == null) {
        missing += " events";
      }
      if (timezoneOffset == null) {
        missing += " timezoneOffset";
      }
      if (lockVersion == null) {
        missing += " lockVersion";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // All three values are non-null at this point, so the constructor's checks pass.
      return new EventsJson(
          events,
          timezoneOffset,
          lockVersion);
    }
  }

}
