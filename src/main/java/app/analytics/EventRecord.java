package app.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelableBase;
import parcelio.ParcelWriter;

public final class EventRecord extends ParcelableBase {
    public static final Parcelable.Creator<EventRecord> CREATOR = new com.google.android.gms.common.api.k_2(20);
    public String appId;
    public final long creationTime;
    public byte[] payload;
    public final String name;
    public final Bundle params;
    public final int origin;
    public final long timestamp;

    public EventRecord(long timestamp, byte[] payload, String name, Bundle params, int origin, long creationTime, String appId) {
        super(0);
        this.timestamp = timestamp;
        this.origin = origin;
        this.creationTime = creationTime;
        this.payload = payload;
        this.name = name;
        this.params = params;
        this.appId = appId;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 to 7 and their order are the wire format; the reading side must use the same
        // ids, so never renumber or reuse one.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        // Fixed-size fields get a header with their byte size before the raw value: 8 for a long
        // here, 4 for the int at field 5.
        ParcelWriter.writeHeader(dest, 1, 8);
        dest.writeLong(this.timestamp);
        ParcelWriter.writeByteArray(dest, 2, this.payload);
        ParcelWriter.writeString(dest, 3, this.name);
        ParcelWriter.writeBundle(dest, 4, this.params);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(this.origin);
        ParcelWriter.writeHeader(dest, 6, 8);
        dest.writeLong(this.creationTime);
        ParcelWriter.writeString(dest, 7, this.appId);
        // Closes the header opened above; every field write has to sit between these two calls.
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
