/*
 * Stand-in for Google Play Services' SafeParcelable, which no registry here serves.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
