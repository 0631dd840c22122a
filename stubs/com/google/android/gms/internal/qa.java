/*
 * Stand-in for the Google Play Services parcel writer of jg$a, which no registry here serves: it
 * writes jg$a's fields to a Parcel.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

public final class qa {

    public static void a(jg$a value, Parcel dest) {
        dest.writeInt(value.e());
        dest.writeString(value.a());
        dest.writeList(value.d());
        dest.writeInt(value.b());
        dest.writeString(value.c());
    }
}
