/*
 * Rebuilds JSON objects from bytes that arrive in arbitrary chunks by counting curly braces over a
 * fixed buffer, and hands each complete top-level object to the listener as a new array. feed
 * appends a chunk, rescans the buffer from the start, and after delivering one object re-feeds
 * whatever followed it, so several objects in one chunk come out in order.
 */
package com.galbedex.rcsdk.codec;

import com.galbedex.rcsdk.log.Logger;

public class JsonStreamParser {
    public interface JsonDataListener {
        void onJsonData(byte[] jsonData, int length);
    }

    public JsonDataListener listener;
    public final byte[] buffer;
    public int writePos = 0;
    public int jsonStart = -1;
    public int jsonEnd = -1;
    public int depth = 0;

    public JsonStreamParser(int capacity) {
        this.buffer = new byte[capacity];
    }

    public synchronized void feed(byte[] data) {
        // A chunk that would overrun the buffer resets all parse state, so any partial object
        // already held is thrown away.
        if(writePos + data.length > this.buffer.length)
        {
            //数据过大，重头接收
            writePos = 0;
            jsonStart = -1;
            jsonEnd = -1;
            depth = 0;
        }else {
            System.arraycopy(data, 0, buffer, writePos, data.length);
            writePos += data.length;
        }
        Logger.getDefault().logWarn("待解析数据(" + data.length + ","+writePos+")：" + new String(data));

        // 每次都从缓冲起始处重新扫描已接收的数据
        depth = 0;
        jsonStart = -1;
        for (int i = 0; i < writePos; i++)
        {
            byte c = buffer[i];
            if (c == '{') {
                if (depth == 0) {
                    jsonStart = i;
                }
                depth++;
            } else if (c == '}') {
                depth--;
                jsonEnd = i;
                // Example: for {"a":{"b":2}}, depth is 1 at index 0, rises to 2 at 6, drops to 1
                // at 11 and to 0 at 12. That gives an object of 12 - 0 + 1 = 13 bytes.
                if (depth == 0 && i>jsonStart && jsonStart!=-1) {
                    int length = i - jsonStart + 1;
                    byte[] jsonData = new byte[length];
                    System.arraycopy(buffer, jsonStart, jsonData, 0, length);
                    if(listener != null)
                    {
                        listener.onJsonData(jsonData, length);
                    }
                    // Only the bytes after the closing brace are kept, so any text before
                    // jsonStart is dropped. For example, {"a":1}{"b" delivers 7 bytes and re-feeds
                    // the 4-byte {"b", which then waits for its closing brace. The recursive call
                    // re-enters the same lock.
                    if (writePos > jsonEnd + 1) {
                        byte[] newData = new byte[writePos - jsonEnd - 1];
                        System.arraycopy(buffer, jsonEnd + 1, newData, 0, newData.length);
                        writePos = 0;
                        jsonStart = -1;
                        jsonEnd = -1;
                        feed(newData);
                    } else {
                        writePos = 0;
                        jsonStart = -1;
                        jsonEnd = -1;
                    }
                    break;
                }
                // A stray closing brace with no open object leaves depth negative. Resetting it
                // lets a later { start a new object.
                if(depth < 0)
                {
                    depth = 0;
                    jsonStart = -1;
                    jsonEnd = -1;
                }
            }
        }
    }


    public JsonDataListener getListener() {
        return listener;
    }

    public void setListener(JsonDataListener listener) {
        this.listener = listener;
    }
}
