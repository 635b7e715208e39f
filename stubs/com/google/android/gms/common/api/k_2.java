/*
 * Stand-in for an obfuscated library creator that no registry serves; kind 20, the only one here,
 * reads an EventRecord back through SafeParcelReader.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.EventRecord;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class k_2 implements Parcelable.Creator<EventRecord> {
    public k_2(int kind) {
    }

    @Override
    public EventRecord createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        long timestamp = 0L;
        byte[] payload = null;
        String name = null;
        Bundle params = null;
        int origin = 0;
        long creationTime = 0L;
        String appId = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: timestamp = SafeParcelReader.readLong(in, header); break;
                case 2: payload = SafeParcelReader.createByteArray(in, header); break;
                case 3: name = SafeParcelReader.createString(in, header); break;
                case 4: params = SafeParcelReader.createBundle(in, header); break;
                case 5: origin = SafeParcelReader.readInt(in, header); break;
                case 6: creationTime = SafeParcelReader.readLong(in, header); break;
                case 7: appId = SafeParcelReader.createString(in, header); break;
                default: SafeParcelReader.skipUnknownField(in, header); break;
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new EventRecord(timestamp, payload, name, params, origin, creationTime, appId);
    }

    @Override
    public EventRecord[] newArray(int size) {
        return new EventRecord[size];
    }
}
