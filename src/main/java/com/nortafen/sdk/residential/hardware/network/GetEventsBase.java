/*
 * Immutable LockEventsResponse wrapping a list of LockEventJson that must not be null. equals and
 * hashCode both come from the list alone, and equals accepts any LockEventsResponse whose
 * getEvents() returns an equal list.
 */
package com.nortafen.sdk.residential.hardware.network;

import java.util.List;

@SuppressWarnings("NullableProblems")
abstract class GetEventsBase extends LockEventsResponse {

	GetEventsBase(final List<LockEventJson> events) {
		if (events == null) {
			throw new NullPointerException("Null events");
		}
		// The list is stored as given, not copied, so later changes made through the caller's
		// reference show through getEvents(), equals and hashCode.
		this.events = events;
	}

	private final List<LockEventJson> events;

	@Override
	public List<LockEventJson> getEvents() {
		return events;
	}

	@Override
	public String toString() {
		return "GetEventsJson{"
						 + "events=" + events
						 + "}";
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this) {
			return true;
		}
		// The other object may be any LockEventsResponse, and the comparison uses its getEvents().
		if (other instanceof LockEventsResponse) {
			LockEventsResponse that = (LockEventsResponse) other;
			return (this.events.equals(that.getEvents()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		int h = 1000003;
		// The hash is 1000003 XOR the list's hash. For example, an empty list's hash of 1 gives
		// 1000002.
		h ^= events.hashCode();
		return h;
	}

}
