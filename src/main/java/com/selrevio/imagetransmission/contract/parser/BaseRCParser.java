/*
 * Base for remote-control frame parsers: subclasses decode a raw frame into a Message2 in parse,
 * the size, loss and sequence getters return 0 unless overridden, and setWrapper stores the
 * wrapper a subclass may draw reply packets from.
 */
package com.selrevio.imagetransmission.contract.parser;

import android.content.Context;

import app.rc.protocol.BaseWrapper;
import packet.Message2;

public abstract class BaseRCParser {
    private static final String TAG = "BaseParser";
    protected Context mContext;
    protected BaseWrapper mWrapper;

    public BaseRCParser(Context ctx) {
        this.mContext = ctx;
    }

    public abstract Message2 parse(byte[] arr);

    public int getFrameSize() {
        return 0;
    }

    public long getLossCount() {
        return 0;
    }

    public int getSeq() {
        return 0;
    }

    public void setWrapper(BaseWrapper o) {
        this.mWrapper = o;
    }
}
