/*
 * Immutable value holder for a lock event's six string fields, with constructor null checks on
 * every field except receiver. equals accepts any LockEventJson and compares through its getters,
 * so instances of another subclass with the same fields are equal. hashCode mixes the fields in
 * the same order and with the same null handling for receiver, so equal objects hash equally.
 */
package com.nortafen.sdk.residential.hardware.network;

import com.squareup.moshi.Json;

abstract class $AutoValue_LockEventJson extends LockEventJson {

  private final String id;
  private final String eventType;
  private final String performer;
  private final String receiver;
  private final String target;
  private final String timeStamp;

  $AutoValue_LockEventJson(
      String id,
      String eventType,
      String performer,
      String receiver,
      String target,
      String timeStamp) {
    // Fails at construction with an exception naming the null field; receiver alone may be null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (eventType == null) {
      throw new NullPointerException("Null eventType");
    }
    this.eventType = eventType;
    if (performer == null) {
      throw new NullPointerException("Null performer");
    }
    this.performer = performer;
    this.receiver = receiver;
    if (target == null) {
      throw new NullPointerException("Null target");
    }
    this.target = target;
    if (timeStamp == null) {
      throw new NullPointerException("Null timeStamp");
    }
    this.timeStamp = timeStamp;
  }

  @Override
  public String getId() {
    return id;
  }

  /**
   * Moshi maps this property to the JSON name "event".
   */
  @Json(name = "event")
  @Override
  public String eventType() {
    return eventType;
  }

  @Override
  public String getPerformer() {
    return performer;
  }

  @Override
  public String getReceiver() {
    return receiver;
  }

  @Override
  public String getTarget() {
    return target;
  }

  @Override
  public String getTimeStamp() {
    return timeStamp;
  }

  @Override
  public String toString() {
    return "LockEventJson{"
         + "id=" + id + ", "
         + "eventType=" + eventType + ", "
         + "performer=" + performer + ", "
         + "receiver=" + receiver + ", "
         + "target=" + target + ", "
         + "timeStamp=" + timeStamp
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LockEventJson) {
      LockEventJson that = (LockEventJson) o;
      // Only receiver needs a null-safe comparison; the constructor guarantees the others are
      // non-null.
      return (this.id.equals(that.getId()))
           && (this.eventType.equals(that.eventType()))
           && (this.performer.equals(that.getPerformer()))
           && ((this.receiver == null) ? (that.getReceiver() == null) : this.receiver.equals(that.getReceiver()))
           && (this.target.equals(that.getTarget()))
           && (this.timeStamp.equals(that.getTimeStamp()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then multiplies by 1000003 and XORs each field's hash in turn; int overflow
    // wraps silently, so after the first field h$ is 1000003 ^ id.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= eventType.hashCode();
    h$ *= 1000003;
    h$ ^= performer.hashCode();
    h$ *= 1000003;
    // A null receiver contributes 0, matching equals treating two null receivers as equal.
    h$ ^= (receiver == null) ? 0 : receiver.hashCode();
    h$ *= 1000003;
    h$ ^= target.hashCode();
    h$ *= 1000003;
    h$ ^= timeStamp.hashCode();
    return h$;
  }

}
