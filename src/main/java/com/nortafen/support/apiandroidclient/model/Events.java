/*
 * Holds a list of events in a public field, as a plain data container.
 */
package com.nortafen.support.apiandroidclient.model;

import java.util.List;

public class Events {
    public List<Event> events;
}
