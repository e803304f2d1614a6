/*
 * Value implementation of SequenceCounter wrapping a single int returned by getCount; equals
 * compares that int with any SequenceCounter's count.
 */
package com.nortafen.sdk.residential.hardware.network;

abstract class CommandBase extends SequenceCounter {

  private final int command;

  CommandBase(
      int command) {
    this.command = command;
  }

  @Override
  public int getCount() {
    return command;
  }

  @Override
  public String toString() {
    return "CommandJson{"
        + "command=" + command
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SequenceCounter) {
      SequenceCounter that = (SequenceCounter) o;
      return (this.command == that.getCount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // The int is XORed in directly, so command 5 gives 1000003 ^ 5 = 1000006.
    h$ ^= command;
    return h$;
  }

}
