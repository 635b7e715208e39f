/*
 * Stand-in for an obfuscated library creator that no registry serves; kind 20, the only one here,
 * reads an EventRecord back from the field-id header format that parcelio.ParcelWriter writes.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.EventRecord;

public final class k_2 implements Parcelable.Creator<EventRecord> {
    public k_2(int kind) {
    }

    @Override
    public EventRecord createFromParcel(Parcel in) {
        int end = size(in, in.readInt()) + in.dataPosition();
        long timestamp = 0L;
        byte[] payload = null;
        String name = null;
        Bundle params = null;
        int origin = 0;
        long creationTime = 0L;
        String appId = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            int fieldEnd = size(in, header) + in.dataPosition();
            switch (header & 0xFFFF) {
                case 1: timestamp = in.readLong(); break;
                case 2: payload = in.createByteArray(); break;
                case 3: name = in.readString(); break;
                case 4: params = in.readBundle(EventRecord.class.getClassLoader()); break;
                case 5: origin = in.readInt(); break;
                case 6: creationTime = in.readLong(); break;
                case 7: appId = in.readString(); break;
                default: break;
            }
            in.setDataPosition(fieldEnd);
        }
        return new EventRecord(timestamp, payload, name, params, origin, creationTime, appId);
    }

    @Override
    public EventRecord[] newArray(int size) {
        return new EventRecord[size];
    }

    private static int size(Parcel in, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
    }
}
