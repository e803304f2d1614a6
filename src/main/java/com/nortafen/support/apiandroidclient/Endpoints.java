/*
 * Describes a server location as a host string and a path string.
 */
package com.nortafen.support.apiandroidclient;

public interface Endpoints {

    String getHost();

    String getPath();
}
