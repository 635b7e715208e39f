package parcelio;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Writes an object as fields that each begin with a header: the field id in the low 16 bits and
 * the byte size in the high 16 bits, or, for sizes of 0xFFFF and more, 0xFFFF there and the size
 * in the next int. A reader can so walk the fields and skip the ones it does not know. A null
 * value is left out.
 */
public final class ParcelWriter {
    private static final int LONG_SIZE = 0xFFFF0000;

    private ParcelWriter() {
    }

    /** Opens an object; returns where its body starts, for finishObjectHeader. */
    public static int beginObjectHeader(int id, Parcel parcel) {
        return beginVariable(parcel, id);
    }

    public static void finishObjectHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(LONG_SIZE | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value) {
        if (value == null) return;
        int start = beginVariable(parcel, id);
        parcel.writeByteArray(value);
        finishObjectHeader(start, parcel);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) return;
        int start = beginVariable(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(start, parcel);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value == null) return;
        int start = beginVariable(parcel, id);
        parcel.writeBundle(value);
        finishObjectHeader(start, parcel);
    }

    private static int beginVariable(Parcel parcel, int id) {
        parcel.writeInt(LONG_SIZE | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }
}
