/*
 * Caller-filled holder for the channels to open; both the constructor and reset leave the list
 * null.
 */
package org.solsalia.sdk.defines;

import java.util.List;

/**
 * 打开通道使用的数据
 */
public class ChannelList {
    public List<SolsaLiaChannel> channels;

    public ChannelList() {
        reset();
    }

    public void reset() {
        channels = null;
    }
}
