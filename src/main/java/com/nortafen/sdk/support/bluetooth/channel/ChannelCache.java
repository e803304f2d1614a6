/*
 * Holds channels keyed by peripheral address behind one lock, producing a fresh channel from a
 * provider when none is stored.
 */
package com.nortafen.sdk.support.bluetooth.channel;

import java.util.HashMap;

import javax.inject.Provider;

public class ChannelCache {

    private HashMap<String, Channel> channels = new HashMap<String, Channel>();
    protected Provider<Channel> provider;

    public ChannelCache(Provider<Channel> provider) {
        this.provider = provider;
    }

    public synchronized Channel getChannel(String peripheralAddress) {
        Channel c = channels.get(peripheralAddress);
        if (c == null) {
            // The provided channel is not stored; unless the caller puts it, each lookup for that
            // address yields yet another new channel.
            c = provider.get();
        }
        return c;
    }

    public synchronized void removeChannel(String peripheralAddress) {
        channels.remove(peripheralAddress);
    }

    public synchronized void putChannel(String peripheralAddress, Channel channel) {
        channels.put(peripheralAddress, channel);
    }
}
