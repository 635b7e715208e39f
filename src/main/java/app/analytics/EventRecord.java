/*
 * Holds one analytics event's fields and writes them into a Parcel in the SafeParcelable layout,
 * with each field under a numbered id; CREATOR supplies the reading side.
 */
package app.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class EventRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventRecord> CREATOR = new com.google.android.gms.common.api.k_2(20);
    public String appId;
    public final long creationTime;
    public byte[] payload;
    public final String name;
    public final Bundle params;
    public final int origin;
    public final long timestamp;

    /**
     * Stores the given references without copying, so later changes to the caller's payload array
     * or params Bundle show here; parameters follow parcel field ids 1 to 7 in order.
     */
    public EventRecord(long timestamp, byte[] payload, String name, Bundle params, int origin, long creationTime, String appId) {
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
        // The returned header position must reach finishObjectHeader after the last field, which
        // fills in the object's length; passing false leaves a null payload, name, params or appId
        // out of the parcel.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, this.timestamp);
        SafeParcelWriter.writeByteArray(dest, 2, this.payload, false);
        SafeParcelWriter.writeString(dest, 3, this.name, false);
        SafeParcelWriter.writeBundle(dest, 4, this.params, false);
        SafeParcelWriter.writeInt(dest, 5, this.origin);
        SafeParcelWriter.writeLong(dest, 6, this.creationTime);
        SafeParcelWriter.writeString(dest, 7, this.appId, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
