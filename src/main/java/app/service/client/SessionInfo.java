/*
 * Holds the telemetry of one call in the safe-parcel layout. writeToParcel writes an object
 * header, then nine id-tagged fields, then patches the object's byte size into the header. CREATOR
 * walks the same tagged fields until that size is used up, dispatching on each field's id. Writer
 * and reader must agree on every id and field type. Unknown ids are skipped, and a null string is
 * left out on write and comes back as null.
 */
package app.service.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ToastUtils;
import app.parcel.AbstractSafeParcelable;

/**
 * Telemetry of one API call: which method (methodKey), its status and connection result codes,
 * start and end times, the calling module and entry point, the service id and the latency in ms
 * (-1 when not measured).
 */
public final class SessionInfo extends AbstractSafeParcelable {

    /** Reads what writeToParcel wrote; absent fields keep 0, null, or -1 for the latency. */
    public static final Parcelable.Creator<SessionInfo> CREATOR = new Parcelable.Creator<SessionInfo>() {
        @Override
        public SessionInfo createFromParcel(Parcel parcel) {
            // end is the parcel position where this object's content stops; the loop below reads
            // fields only up to it.
            int end = ToastUtils.readHeader(parcel);
            int methodKey = 0, resultStatusCode = 0, connectionResultStatusCode = 0, serviceId = 0;
            long startTimeMillis = 0L, endTimeMillis = 0L;
            String callingModuleId = null, callingEntryPoint = null;
            // A missing field 9 must read as not measured, so latency starts at -1 instead of 0.
            int latencyMillis = -1;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The low 16 bits of a header are the field id. For example, a long field 4
                // written as 4 | (8 << 16) = 0x00080004 masks to 4.
                switch (header & 0xFFFF) {
                    case 1: methodKey = ToastUtils.readIntField(parcel, header); break;
                    case 2: resultStatusCode = ToastUtils.readIntField(parcel, header); break;
                    case 3: connectionResultStatusCode = ToastUtils.readIntField(parcel, header); break;
                    case 4: startTimeMillis = ToastUtils.readLongField(parcel, header); break;
                    case 5: endTimeMillis = ToastUtils.readLongField(parcel, header); break;
                    case 6: callingModuleId = ToastUtils.readStringField(parcel, header); break;
                    case 7: callingEntryPoint = ToastUtils.readStringField(parcel, header); break;
                    case 8: serviceId = ToastUtils.readIntField(parcel, header); break;
                    case 9: latencyMillis = ToastUtils.readIntField(parcel, header); break;
                    // Skipping by the header's size keeps the reader aligned when a writer adds
                    // fields this reader does not know.
                    default: ToastUtils.skipField(parcel, header); break;
                }
            }
            ToastUtils.checkHeaderEnd(parcel, end);
            // The arguments must follow the constructor's order; two adjacent ints or longs
            // swapped here would still compile.
            return new SessionInfo(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis,
                    endTimeMillis, callingModuleId, callingEntryPoint, serviceId, latencyMillis);
        }

        @Override
        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };

    public final int methodKey;
    public final int resultStatusCode;
    public final int connectionResultStatusCode;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final String callingModuleId;
    public final String callingEntryPoint;
    public final int serviceId;
    public final int latencyMillis;

    public SessionInfo(int methodKey, int resultStatusCode, int connectionResultStatusCode, long startTimeMillis,
                       long endTimeMillis, String callingModuleId, String callingEntryPoint, int serviceId,
                       int latencyMillis) {
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }

    /** Writes the fields with ids 1 to 9, in the order CREATOR reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // header is the position right after the size placeholder, where the content starts.
        int header = beginObject(dest);
        writeFieldHeader(dest, 1, 4);
        dest.writeInt(methodKey);
        writeFieldHeader(dest, 2, 4);
        dest.writeInt(resultStatusCode);
        writeFieldHeader(dest, 3, 4);
        dest.writeInt(connectionResultStatusCode);
        // Longs take 8 bytes, so their headers carry size 8, while ints carry 4.
        writeFieldHeader(dest, 4, 8);
        dest.writeLong(startTimeMillis);
        writeFieldHeader(dest, 5, 8);
        dest.writeLong(endTimeMillis);
        writeStringField(dest, 6, callingModuleId);
        writeStringField(dest, 7, callingEntryPoint);
        writeFieldHeader(dest, 8, 4);
        dest.writeInt(serviceId);
        writeFieldHeader(dest, 9, 4);
        dest.writeInt(latencyMillis);
        endObject(dest, header);
    }

    /** Starts the object: magic id 0x4F45 with a size patched in by endObject; returns its position. */
    private static int beginObject(Parcel dest) {
        // The high half all ones, 0xFFFF4F45, marks the long header form: the real size follows in
        // the next int, which starts as 0 until endObject patches it.
        dest.writeInt(0xFFFF0000 | 0x4F45);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    private static void endObject(Parcel dest, int start) {
        int end = dest.dataPosition();
        // start - 4 is the placeholder's position, and end - start counts only the content. For
        // example, start 8 and end 88 write 80 at position 4, then the parcel moves back to 88 so
        // later writes append.
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    private static void writeFieldHeader(Parcel dest, int id, int size) {
        // This is the short header form: size in the upper 16 bits and id in the lower. It holds
        // only while the size fits in 16 bits and is not 0xFFFF.
        dest.writeInt(id | (size << 16));
    }

    /** A string field: its size is only known after writing, so it uses the long header form. */
    private static void writeStringField(Parcel dest, int id, String value) {
        // Writing nothing for a null string leaves the reader's null default in place.
        if (value == null) {
            return;
        }
        // A string's length is unknown in advance, so it uses the same placeholder-and-patch steps
        // as endObject.
        dest.writeInt(0xFFFF0000 | id);
        dest.writeInt(0);
        int start = dest.dataPosition();
        dest.writeString(value);
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }
}
