/*
 * Stores two strings, two ints and a list fixed at construction, read through accessors and
 * written to a Parcel by qa.a.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {

    public static final qa a = new qa();
    private final String c;
    private final List d = new ArrayList();
    private final int e;
    private final String f;
    private final int b;

    jg$a(int b, String c, List list, int e, String f) {
        this.b = b;
        this.c = c;
        // Copies the elements, so later changes to the caller's list do not reach this object; a
        // null list throws.
        this.d.addAll(list);
        this.e = e;
        this.f = f;
    }

    public final String a() {
        return c;
    }

    public final int b() {
        return e;
    }

    public final String c() {
        return f;
    }

    public final List d() {
        // A fresh copy each call keeps the stored list unchangeable from outside.
        return new ArrayList(d);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

	public final int e() {
		return b;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		qa.a(this, dest);
	}
}
