/*
 * Reads fixed-size values from a byte array window between position and limit, and advances
 * position after each read so that consecutive calls parse a record field by field.
 * Logger.readShort and Logger.readInt assemble the multi-byte values, and the unsigned variants
 * mask the signed result into a wider type. The string and byte-array reads return an empty string
 * or null past limit and leave position unchanged. Other constructors reuse the same fields: one
 * parses a constraint state from XML and keeps resource ids in position and limit and a cloned
 * ConstraintSet.
 */
package constraint;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.maps.map.indoor.IndoorRegion;

import com.galbedex.rcsdk.log.Logger;

import java.util.ArrayList;

// The read methods return 0 (or an empty result) when too few bytes remain, but still advance the position.
public final class ByteStreamReader {
    // A byte[] for reading; the other constructors keep other objects here
    public Object data;
    /**
     * Index of the next byte to read; it can move past limit, because the numeric reads and skip
     * advance without checking.
     */
    public int position;
    /**
     * Exclusive end of the readable bytes: a read of n bytes succeeds only while position + n <=
     * limit.
     */
    public int limit;
    // The constraint set of a state whose constraints are a layout (the Context constructor)
    public androidx.constraintlayout.widget.ConstraintSet constraintSet;

    public ByteStreamReader(IndoorRegion data, int position, int limit) {
        this.data = data;
        this.position = position;
        this.limit = limit;
    }

    public ByteStreamReader(int size) {
    }

    public ByteStreamReader(int position, int size, byte[] dataSegment) {
        this.data = dataSegment;
        this.position = position;
        // For example, position 4 and size 6 give limit 10, so bytes 4 to 9 of dataSegment are
        // readable.
        this.limit = position + size;
    }

    public ByteStreamReader(Context context, XmlResourceParser xmlResourceParser) {
        data = new ArrayList<>();
        // Starts at -1 and stays -1 when the state has no layout attribute.
        limit = -1;

        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleable.STATE_ATTRIBUTES);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // Styleable index 0 gives a resource id kept in position, and index 1 gives one kept
            // in limit.
            if (index == 0) {
                this.position = obtainStyledAttributes.getResourceId(index, this.position);
            } else if (index == 1) {
                this.limit = obtainStyledAttributes.getResourceId(index, this.limit);
                int resourceId = this.limit;
                String resourceTypeName = context.getResources().getResourceTypeName(resourceId);
                String resourceName = context.getResources().getResourceName(resourceId);
                // Only layout resources are inflated, with no parent; the root must be a
                // ConstraintLayout, whose constraints clone copies into constraintSet.
                if ("layout".equals(resourceTypeName)) {
                    constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.clone((ConstraintLayout) LayoutInflater.from(context).inflate(resourceId, null));
                }
            }
        }
        obtainStyledAttributes.recycle();
    }

    public ByteStreamReader() {
        // 256 empty slots for child readers, with position and limit at 0.
        data = new ByteStreamReader[256];
        position = 0;
        limit = 0;
    }

    public final boolean canRead(int size) {
        return this.position + size <= this.limit;
    }

    public final short readUnsignedByte() {
        byte b;
        int i;
        if (this.position >= this.limit) {
            b = 0;
        } else {
            b = ((byte[]) data)[this.position];
        }
        i = this.position + 1;

        this.position = i;
        // The mask turns a byte of -1 (0xFF) into 255; a short holds the whole range 0 to 255.
        return (short) (b & 255);
    }

    public final int readUnsignedShort() {
        short b;
        int i;
        if (this.position + 2 > this.limit) {
            b = 0;
        } else {
            b = Logger.readShort(this.position, (byte[]) data);
        }
        i = this.position + 2;

        this.position = i;
        return b & 65535;
    }

    public final long readUnsignedInt() {
        long b;
        int i;
        if (this.position + 4 > this.limit) {
            b = 0;
        } else {
            b = Logger.readInt(this.position, (byte[]) data);
        }
        i = this.position + 4;

        this.position = i;
        // Widening to long keeps the mask from going negative, so -1 becomes 4294967295.
        return b & 4294967295L;
    }

    public final float readFloat() {
        float b;
        int i;
        if (this.position + 4 <= this.limit) {
            // The 32 raw bits are reinterpreted as an IEEE 754 float, not converted numerically.
            b = Float.intBitsToFloat(Logger.readInt(this.position, (byte[]) data));
        } else {
            b = 0.0f;
        }
        i = this.position + 4;

        this.position = i;
        return b;
    }

    public final int readInt() {
        int b;
        int i = this.position;
        if (i + 4 > this.limit) {
            b = 0;
        } else {
            b = Logger.readInt(i, (byte[]) data);
        }
        this.position += 4;
        return b;
    }

    public final short readShort() {
        short b;
        int i;
        if (this.position + 2 > this.limit) {
            b = 0;
        } else {
            b = Logger.readShort(this.position, (byte[]) data);
        }
        i = this.position + 2;

        this.position = i;
        return b;
    }

    public final byte readByte() {
        byte b;
        int i;
        if (this.position >= this.limit) {
            b = 0;
        } else {
            b = ((byte[]) data)[this.position];
        }
        i = this.position + 1;

        this.position = i;
        return b;
    }

    // Reads a zero-terminated string from a field of n bytes
    public final String readString(int n) {
        // For n = 8 and bytes 'a', 'b', 0, ..., the scan stops at the zero and returns "ab", while
        // position still moves 8.
        int i = this.position;
        if (i + n > this.limit) {
            return "";
        }
        int i2 = 0;
        while (i2 < n && ((byte[]) data)[i] != 0) {
            i++;
            i2++;
        }
        String text = new String((byte[]) this.data, this.position, i2);
        this.position += n;
        return text;
    }

    public final String readFixedString(int size) {
        if (this.position + size > this.limit) {
            return "";
        }
        String text = new String((byte[]) this.data, this.position, size);
        this.position += size;
        return text;
    }

    public final void skip(int count) {

        // There is no bounds check; skipping past limit makes later numeric reads return 0.
        this.position += count;
    }

    public final byte[] readBytes(int size) {
        // Unlike the numeric reads, a short read returns null and does not move position.
        if (this.position + size > this.limit) {
            return null;
        }
        byte[] dataSegment = new byte[size];
        System.arraycopy((byte[]) this.data, this.position, dataSegment, 0, size);
        this.position += size;
        return dataSegment;
    }
}
