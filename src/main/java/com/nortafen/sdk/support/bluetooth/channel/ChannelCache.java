package com.nortafen.sdk.support.bluetooth.channel;

import java.util.HashMap;

import javax.a.a_2;

/**
 * Channels keyed by peripheral address; all access is synchronized.
 */
public class ChannelCache {

    private HashMap<String, Channel> channels = new HashMap<String, Channel>();
    protected a_2<Channel> provider;

    public ChannelCache(a_2<Channel> provider) {
        this.provider = provider;
    }

    public synchronized Channel getChannel(String peripheralAddress) {
        Channel c = channels.get(peripheralAddress);
        // A channel from the provider on a miss is not stored; callers must putChannel to keep it.
        if (c == null) {
            c = provider.b();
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
