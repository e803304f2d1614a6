package com.nortafen.kevo.sendekey.model;

import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The eKey the send wizard fills in, page by page: the lock it opens (uuid and name), the email
 * typed on the email page (sender), the key type chosen on the type page (recipient: "Admin",
 * "Guest", "TimeLimited" or "Free"), the optional message (description) and, for TimeLimited
 * keys, the start and end schedules as cron strings. Every change is published on getChanges.
 */
public class Ekey {

  /**
   * Only the lock uuid is fixed; every other field can change while the wizard runs.
   */
  private final UUID uuid;
  private String name;
  private String sender;
  private String recipient;
  private String description;
  private String startSchedule;
  private String endSchedule;

  /**
   * New subscribers get the latest emission at once, so a page that attaches late still sees the
   * current state.
   */
  private final BehaviorSubject<Ekey> changes = BehaviorSubject.create();

  public Ekey(UUID uuid) {
    this.uuid = uuid;
    // Emits at construction, so getChanges is never empty.
    changes.onNext(this);
  }

  /**
   * Emits this eKey on subscription and again after each change.
   */
  public Observable<Ekey> getChanges() {
    return changes;
  }

  public UUID getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    // Each setter publishes the same instance, not a copy, so earlier emissions also show later
    // changes.
    changes.onNext(this);
  }

  public String getSender() {
    return sender;
  }

  public void setSender(String sender) {
    this.sender = sender;
    changes.onNext(this);
  }

  public String getRecipient() {
    return recipient;
  }

  public void setRecipient(String recipient) {
    this.recipient = recipient;
    changes.onNext(this);
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
    changes.onNext(this);
  }

  public String getStartSchedule() {
    return startSchedule;
  }

  public void setStartSchedule(String startSchedule) {
    this.startSchedule = startSchedule;
    changes.onNext(this);
  }

  public String getEndSchedule() {
    return endSchedule;
  }

  public void setEndSchedule(String endSchedule) {
    this.endSchedule = endSchedule;
    changes.onNext(this);
  }
}
