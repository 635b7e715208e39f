/*
 * Stand-in for an obfuscated library payload that no registry serves: the optional payload of a
 * one-way call, which writes its value to a parcel.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;

public final class q_2 {
    public final String value;

    public q_2(String value) {
        this.value = value;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
