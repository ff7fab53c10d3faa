/*
 * Rebuilds remote-controller packets from bytes that arrive in chunks of any size, using abstract
 * framing hooks that subclasses fill in. handleData puts any held-back bytes in front of the new
 * chunk. parseStream then caches input that is too short, resyncs when the type is wrong, and
 * splits off one packet at a time, recursing on the rest. Each whole packet goes to
 * parseOneFullPackage, which wakes a waiter for ack packets and queues ack-requiring messages
 * through addReceived.
 */
package com.selrevio.imagetransmission.contract.wrapper;

import app.core3.PortStream;

import common.Config;

import app.rc.protocol.BaseWrapper;

import com.selrevio.imagetransmission.contract.parser.BaseRCParser;
import com.selrevio.imagetransmission.log.Logcat;

import packet.Message2;

import java.util.Arrays;

public abstract class BaseRCWrapper extends BaseWrapper {
    /**
     * Bytes held back because they did not yet form a whole header or packet; handleData uses and
     * clears them before the next parse.
     */
    public byte[] cachedData = null;


    public BaseRCWrapper(BaseRCParser mRCParser, PortStream receiver) {
        super(mRCParser, receiver);
        // Gives the parser a reference back to this wrapper as soon as the wrapper is built.
        mRCParser.setWrapper(this);
    }

    public abstract int getHeaderSize();

    public abstract boolean needsAck(byte[] data);

    public abstract boolean isAckPacket(byte[] data);

    public abstract int getPackageType(byte[] data);
    public abstract int getExpectedType();

    public abstract int getPayloadLength(byte[] data);

    public abstract int expectedLength(int payLoadLen);

    public abstract boolean isCompletePacket(byte[] data);

    public abstract byte[] skipToNextPacket(byte[] data);

    public abstract byte[] resync(byte[] data);

    public abstract byte[] extractPacket(byte[] data);

    @Override
    public final void handleData(byte[] tempData) {
        if (cachedData != null) {
            tempData = Config.concat(cachedData, tempData);
            cachedData = null;
        }
        parseStream(tempData);
    }

    public final void parseStream(byte[] data) {
        // Too short to read a header, so all bytes are kept until the next chunk arrives.
        if (data.length < getHeaderSize()) {
            cachedData = data;
            return;
        }
        byte[] packet = extractPacket(data);

        int type = getPackageType(packet);
        // A wrong type means the stream is out of step; resync returns the bytes to try again
        // from, and a null result drops the data.
        if (type != getExpectedType()) {
            byte[] next = resync(data);
            if (next != null) {
                parseStream(next);
            }
            return;
        }
        /**
         在解析之前决定是否需要ack包
         */
        boolean needAck = needsAck(packet);
        int payLoadLen = getPayloadLength(packet);
        // The full packet length derived from the payload length is compared with what arrived to
        // choose between caching, an exact match and a split.
        int expectedLen = expectedLength(payLoadLen);
        int realLen = data.length;
        if (realLen == expectedLen) {
            cachedData = null;
            if (isCompletePacket(data)) {
                parseOneFullPackage(data);
            } else {
                byte[] temp = skipToNextPacket(data);
                if (temp != null) {
                    parseStream(temp);
                }
            }
        } else if (realLen < expectedLen) {
            Logcat.d("BaseRCWrapper", "data not enough, cache them....");
            cachedData = data;
        } else {
            // A negative expected length cannot be used for slicing, so the code skips ahead
            // instead.
            if (expectedLen < 0) {
                int logLevel = Config.logLevel;
                Logcat.e("BaseRCWrapper", "invalid data len ");
                byte[] temp = skipToNextPacket(data);
                if (temp != null) {
                    parseStream(temp);
                }
            } else {
                int logLevel = Config.logLevel;
                int expectedLen2 = expectedLen;
                int realLen2 = realLen - expectedLen2;
                // Example: with expectedLen 20 and 50 bytes received, bytes 0 to 19 are parsed as
                // one packet and the other 30 are parsed again.
                byte[] currentPacket = Arrays.copyOfRange(data, 0, expectedLen2);
                if (isCompletePacket(currentPacket)) {
                    parseOneFullPackage(currentPacket);
                    byte[] tempPacket = Arrays.copyOfRange(data, expectedLen2, expectedLen2 + realLen2);
                    parseStream(tempPacket);
                } else {
                    byte[] temp = skipToNextPacket(data);
                    if (temp != null) {
                        parseStream(temp);
                    }
                }

            }


        }

    }

    private void parseOneFullPackage(byte[] pack) {
        /**
         * 检查是否是ack包
         */
        if (isAckPacket(pack)) {
            int logLevel = Config.logLevel;
            Logcat.d("BaseRCWrapper", "parseOneFullPackage, this is ack package: ");
            // Sets the inherited closed flag and wakes one thread waiting on lock; the packet
            // still goes through the ack handling below.
            synchronized (lock) {
                this.closed = true;
                lock.notify();
            }
        }

        boolean needAck = needsAck(pack);
        Message2 message = parser.parse(pack);
        if (needAck) {
            if (message != null) {
                // The parsed message is turned into its reply form before it is queued; a null
                // parse result is only logged.
                message.prepareAck();
                int logLevel = Config.logLevel;
                Logcat.d("BaseRCWrapper", "parseOneFullPackage, write a ack protocol: ");
                addReceived(message);
            } else {
                Logcat.e("BaseRCWrapper", "parseOneFullPackage, wrong akc protocol!!!");
            }
        }
    }
}
